// Stand-in for Minecraft's world storage (no such single class in the game): saves and loads each level's blocks, block entities and entities under saves/<world>/.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * One NBT file per level under levels/, unlike Minecraft, which keeps chunks in region files and
 * entities in their own folder.
 */
public class WorldStorage
{
	private static File levelFile(MinecraftServer server, ServerLevel level)
	{
		ResourceLocation id = level.m_46472_().m_135782_();
		return new File(server.getWorldDir(), "levels/" + id.getNamespace() + "_" + id.getPath() + ".dat");
	}

	public static void save(MinecraftServer server) throws IOException
	{
		for (ServerLevel level : server.m_129785_()) {
			CompoundTag all = new CompoundTag();
			ListTag blocks = new ListTag();
			for (Map.Entry<BlockPos, BlockState> entry : level.allBlocks().entrySet()) {
				CompoundTag block = writeState(entry.getValue());
				BlockPos pos = entry.getKey();
				block.m_128385_("pos", new int[] {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()});
				BlockEntity blockEntity = level.m_7702_(pos);
				if (blockEntity != null)
					block.m_128365_("entity", blockEntity.m_187482_());
				blocks.add(block);
			}
			all.m_128365_("blocks", blocks);
			ListTag entities = new ListTag();
			for (Entity entity : level.allEntities()) {
				if (entity instanceof Player || entity.isRemoved())
					continue;
				CompoundTag tag = entity.m_20240_(new CompoundTag());
				tag.m_128359_("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
				entities.add(tag);
			}
			all.m_128365_("entities", entities);
			File file = levelFile(server, level);
			file.getParentFile().mkdirs();
			NbtIo.m_128944_(all, file);
		}
	}

	public static void load(MinecraftServer server) throws IOException
	{
		for (ServerLevel level : server.m_129785_()) {
			File file = levelFile(server, level);
			if (!file.exists())
				continue;
			CompoundTag all = NbtIo.m_128937_(file);
			ListTag blocks = all.m_128437_("blocks", 10);
			for (int i = 0; i < blocks.size(); i++) {
				CompoundTag block = blocks.getCompound(i);
				int[] p = block.m_128465_("pos");
				BlockPos pos = new BlockPos(p[0], p[1], p[2]);
				level.m_7731_(pos, readState(block), 16 | 2);
				BlockEntity blockEntity = level.m_7702_(pos);
				if (blockEntity != null && block.contains("entity"))
					blockEntity.m_142466_(block.m_128469_("entity"));
			}
			ListTag entities = all.m_128437_("entities", 10);
			for (int i = 0; i < entities.size(); i++) {
				CompoundTag tag = entities.getCompound(i);
				EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id")));
				Entity entity = type == null ? null : type.create(level);
				if (entity == null)
					continue;
				entity.m_20258_(tag);
				level.m_7967_(entity);
			}
		}
	}

	private static CompoundTag writeState(BlockState state)
	{
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("block", state.m_60734_().toString());
		CompoundTag properties = new CompoundTag();
		state.getValues().forEach((property, value) -> properties.m_128359_(property.getName(), property.valueName(value)));
		tag.m_128365_("properties", properties);
		return tag;
	}

	private static BlockState readState(CompoundTag tag)
	{
		Block block = BuiltInRegistries.BLOCK.get(new ResourceLocation(tag.m_128461_("block")));
		BlockState state = block.m_49966_();
		CompoundTag properties = tag.m_128469_("properties");
		for (String name : properties.m_128431_())
			state = withValue(state, block.getStateDefinition().getProperty(name), properties.m_128461_(name));
		return state;
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value)
	{
		return property == null ? state : property.getValue(value).map(v -> state.m_61124_(property, v)).orElse(state);
	}
}
