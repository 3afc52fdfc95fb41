// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the game's static registries.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class BuiltInRegistries
{
	/**
	 * These registries start unfrozen and take entries at any time; the game freezes its built-in
	 * registries after bootstrap.
	 */
	public static final Registry<Block> BLOCK = new MappedRegistry<>("block");
	public static final Registry<Item> ITEM = new MappedRegistry<>("item");
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>("block_entity_type");
	public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>("entity_type");
	public static final Registry<MenuType<?>> MENU = new MappedRegistry<>("menu");
	/** chunk generator codecs; frozen from the start, as the game's is by the time mods load */
	public static final Registry<Codec<? extends ChunkGenerator>> f_256914_ = frozen(new MappedRegistry<>("worldgen/chunk_generator"));

	private static <T> Registry<T> frozen(MappedRegistry<T> registry)
	{
		registry.freeze();
		return registry;
	}
}
