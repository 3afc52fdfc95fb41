// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: makes entities of one kind, with their size.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Types get their factory, category and size from the builder; the tracking range, update interval
 * and velocity-update settings are ignored, where Forge's builder keeps them for the type.
 */
public class EntityType<T extends Entity>
{
	public static final EntityType<Bat> BAT = Registry.m_122965_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("bat"),
		Builder.m_20704_(Bat::new, MobCategory.AMBIENT).m_20699_(0.5f, 0.9f).m_20712_("bat"));
	public static final EntityType<Player> PLAYER = Registry.m_122965_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("player"),
		Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player"));

	private final EntityFactory<T> factory;
	public final MobCategory category;
	public final float width;
	public final float height;

	public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height)
	{
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
	}

	public T create(Level level)
	{
		return factory.create(this, level);
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity>
	{
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity>
	{
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6f;
		private float height = 1.8f;

		private Builder(EntityFactory<T> factory, MobCategory category)
		{
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category)
		{
			return new Builder<>(factory, category);
		}

		public Builder<T> m_20699_(float width, float height)
		{
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder<T> setShouldReceiveVelocityUpdates(boolean value)
		{
			return this;
		}

		public Builder<T> setTrackingRange(int range)
		{
			return this;
		}

		public Builder<T> setUpdateInterval(int interval)
		{
			return this;
		}

		public EntityType<T> m_20712_(String name)
		{
			return new EntityType<>(factory, category, width, height);
		}
	}
}
