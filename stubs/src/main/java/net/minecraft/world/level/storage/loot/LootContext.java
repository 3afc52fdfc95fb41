// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: the parameters a block's drops are worked out with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext
{
	public static class Builder
	{
		private final Level level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		/**
		 * Minecraft's builder takes a ServerLevel; this one accepts any Level.
		 */
		public Builder(Level level)
		{
			this.level = level;
		}

		public Level getLevel()
		{
			return level;
		}

		public <T> Builder withParameter(LootContextParam<T> param, T value)
		{
			params.put(param, value);
			return this;
		}

		@SuppressWarnings("unchecked")
		public <T> T m_78970_(LootContextParam<T> param)
		{
			T value = (T)params.get(param);
			if (value == null)
				throw new NoSuchElementException(param.toString());
			return value;
		}

		@SuppressWarnings("unchecked")
		public <T> T m_78982_(LootContextParam<T> param)
		{
			return (T)params.get(param);
		}
	}
}
