// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks in a map, block entities, entities, time and sky light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor
{
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

	public final boolean f_46443_;
	private final ResourceKey<Level> dimension;
	private final Holder<DimensionType> dimensionTypeRegistration;
	private final WorldBorder worldBorder = new WorldBorder();
	private final RandomSource random = RandomSource.m_216335_(System.nanoTime());
	/**
	 * Blocks sit in one map by position, with air left out, unlike Minecraft, which stores them in
	 * chunks.
	 */
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntityMap = new LinkedHashMap<>();
	protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
	private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
	protected long gameTime;

	protected Level(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, boolean clientSide)
	{
		this.dimension = dimension;
		this.dimensionTypeRegistration = dimensionType;
		this.f_46443_ = clientSide;
	}

	public ResourceKey<Level> m_46472_()
	{
		return dimension;
	}

	public Holder<DimensionType> dimensionTypeHolder()
	{
		return dimensionTypeRegistration;
	}

	public DimensionType dimensionType()
	{
		return dimensionTypeRegistration.value();
	}

	public MinecraftServer getServer()
	{
		return null;
	}

	public RandomSource random()
	{
		return random;
	}

	public long getGameTime()
	{
		return gameTime;
	}

	public WorldBorder m_6857_()
	{
		return worldBorder;
	}

	public int getMinBuildHeight()
	{
		return dimensionType().f_156647_();
	}

	@Override
	public int m_151558_()
	{
		return getMinBuildHeight() + dimensionType().f_156648_();
	}

	public boolean m_46739_(BlockPos pos)
	{
		// The horizontal check rejects a coordinate of -30000000, which Minecraft accepts.
		return pos.m_123342_() >= getMinBuildHeight() && pos.m_123342_() < m_151558_()
			&& Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
	}

	@Override
	public boolean m_151577_(int x, int z)
	{
		// Every column counts as loaded here, unlike Minecraft, which checks for a loaded chunk.
		return true;
	}

	/**
	 * Sky light is 15 where every block above lets it down, block light is 0.
	 */
	@Override
	public int m_45517_(LightLayer layer, BlockPos pos)
	{
		// Minecraft spreads block and sky light from their sources and lowers it with distance;
		// none of that happens here.
		if (layer == LightLayer.BLOCK)
			return 0;
		TreeSet<Integer> column = columns.get(columnKey(pos));
		if (column != null)
			for (int y : column.tailSet(pos.m_123342_(), false)) {
				BlockPos above = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
				BlockState state = m_8055_(above);
				if (!state.m_60734_().m_7420_(state, this, above))
					return 0;
			}
		return 15;
	}

	private static long columnKey(BlockPos pos)
	{
		return ((long)pos.m_123341_() << 32) ^ (pos.m_123343_() & 0xffffffffL);
	}

	// blocks

	@Override
	public BlockState m_8055_(BlockPos pos)
	{
		// Unset positions outside the build height also read as plain air here; Minecraft gives
		// void air there.
		return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
	}

	@Override
	public BlockEntity m_7702_(BlockPos pos)
	{
		return blockEntityMap.get(pos);
	}

	public Collection<BlockEntity> blockEntities()
	{
		return new ArrayList<>(blockEntityMap.values());
	}

	public Map<BlockPos, BlockState> allBlocks()
	{
		return blocks;
	}

	/**
	 * Sets the state; the old state hears onRemove, a changed block loses its block entity and the
	 * new one gets its own, and unless flag 16 is set the six neighbours update their shapes.
	 */
	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags)
	{
		if (!m_46739_(pos))
			return false;
		BlockState old = m_8055_(pos);
		if (old == state)
			return false;
		if (state.m_60795_())
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		TreeSet<Integer> column = columns.computeIfAbsent(columnKey(pos), k -> new TreeSet<>());
		if (state.m_60795_())
			column.remove(pos.m_123342_());
		else
			column.add(pos.m_123342_());

		boolean blockChanged = old.m_60734_() != state.m_60734_();
		old.m_60734_().m_6810_(old, this, pos, state, false);
		if (blockChanged) {
			m_46747_(pos);
			if (state.m_60734_() instanceof EntityBlock entityBlock && m_8055_(pos) == state) {
				BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
				if (blockEntity != null) {
					blockEntity.setLevel(this);
					blockEntityMap.put(pos, blockEntity);
				}
			}
		} else {
			BlockEntity blockEntity = blockEntityMap.get(pos);
			if (blockEntity != null)
				blockEntity.setBlockState(state);
		}
		onBlockSet(pos, state, flags);
		// Only flag 16 is read here; Minecraft also uses flag 1 to notify neighbours and flag 2 to
		// sync clients.
		if ((flags & 16) == 0)
			updateNeighbourShapes(pos, state, flags);
		return true;
	}

	protected void onBlockSet(BlockPos pos, BlockState state, int flags)
	{
	}

	protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags)
	{
		for (Direction direction : Direction.values()) {
			BlockPos neighbourPos = pos.m_121945_(direction);
			BlockState neighbour = m_8055_(neighbourPos);
			if (neighbour.m_60795_())
				continue;
			BlockState updated = neighbour.m_60734_().m_7417_(neighbour, direction.m_122424_(), state, this, neighbourPos, pos);
			if (updated != neighbour) {
				if (updated.m_60795_())
					m_46961_(neighbourPos, true);
				else
					m_7731_(neighbourPos, updated, flags & ~1);
			}
		}
	}

	public void m_46747_(BlockPos pos)
	{
		BlockEntity blockEntity = blockEntityMap.remove(pos);
		if (blockEntity != null)
			blockEntity.m_7651_();
	}

	public boolean m_7471_(BlockPos pos, boolean isMoving)
	{
		// The argument is ignored and the block always becomes air; Minecraft puts the block's
		// fluid in its place.
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	public boolean m_46961_(BlockPos pos, boolean drop)
	{
		return destroyBlock(pos, drop, null, ItemStack.f_41583_);
	}

	/**
	 * Sets air; with drop, the block's drops are worked out with the breaker and its tool and printed.
	 */
	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, ItemStack tool)
	{
		BlockState state = m_8055_(pos);
		if (state.m_60795_())
			return false;
		// Drops are printed instead of spawned as item entities, as Minecraft does.
		if (drop && !f_46443_) {
			LootContext.Builder builder = new LootContext.Builder(this).withParameter(LootContextParams.f_81463_, tool);
			if (breaker != null)
				builder.withParameter(LootContextParams.f_81455_, breaker);
			for (ItemStack stack : state.m_60734_().m_7381_(state, builder))
				Main.print("[drop] " + stack + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
		}
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	// entities

	public boolean m_7967_(Entity entity)
	{
		entity.f_19853_ = this;
		entities.put(entity.m_20148_(), entity);
		// A cancelled event still leaves the entity added, unlike Forge.
		MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
		return true;
	}

	public Iterable<Entity> allEntities()
	{
		return new ArrayList<>(entities.values());
	}

	public Entity getEntityByUuid(UUID uuid)
	{
		return entities.get(uuid);
	}

	public void entityRemoved(Entity entity)
	{
		if (entities.get(entity.m_20148_()) == entity)
			entities.remove(entity.m_20148_());
	}

	public List<Player> players()
	{
		List<Player> players = new ArrayList<>();
		for (Entity entity : entities.values())
			if (entity instanceof Player player)
				players.add(player);
		return players;
	}

	/**
	 * Ticks every entity that rides nothing; vehicles then place and tick their riders. Players are
	 * ticked by the server's player tick.
	 */
	public void tickEntities()
	{
		gameTime++;
		for (Entity entity : allEntities())
			if (!entity.isRemoved() && entity.m_20202_() == null && entity.f_19853_ == this)
				tickWithPassengers(entity);
	}

	private void tickWithPassengers(Entity entity)
	{
		if (!(entity instanceof Player))
			entity.m_8119_();
		for (Entity passenger : entity.m_20197_()) {
			if (entity.isRemoved() || passenger.m_20202_() != entity)
				continue;
			entity.m_7332_(passenger);
			tickWithPassengers(passenger);
		}
	}

	public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz)
	{
	}
}
