// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: a dimension's fixed properties, read from JSON.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record DimensionType(OptionalLong fixedTime, boolean f_223549_, boolean f_63856_, boolean f_63857_, boolean f_63858_,
	double f_63859_, boolean f_63862_, boolean f_63863_, int f_156647_, int f_156648_, int f_63865_, TagKey<Block> f_63836_,
	ResourceLocation effectsLocation, float f_63838_, MonsterSettings f_223550_)
{
	public record MonsterSettings(boolean piglinSafe, boolean hasRaids, int monsterSpawnLightTest, int monsterSpawnBlockLightLimit)
	{
	}

	public static final ResourceLocation OVERWORLD_EFFECTS = new ResourceLocation("overworld");
	public static final ResourceLocation NETHER_EFFECTS = new ResourceLocation("the_nether");
	public static final ResourceLocation END_EFFECTS = new ResourceLocation("the_end");

	public static DimensionType overworld()
	{
		return new DimensionType(OptionalLong.empty(), true, false, false, true, 1, true, false, -64, 384, 384,
			TagKey.create(new ResourceLocation("infiniburn_overworld")), OVERWORLD_EFFECTS, 0, new MonsterSettings(false, true, 7, 0));
	}

	public static DimensionType nether()
	{
		return new DimensionType(OptionalLong.of(18000), false, true, true, false, 8, false, true, 0, 256, 128,
			TagKey.create(new ResourceLocation("infiniburn_nether")), NETHER_EFFECTS, 0.1f, new MonsterSettings(true, false, 11, 15));
	}

	public static DimensionType end()
	{
		return new DimensionType(OptionalLong.of(6000), false, false, false, false, 1, false, false, 0, 256, 256,
			TagKey.create(new ResourceLocation("infiniburn_end")), END_EFFECTS, 0, new MonsterSettings(false, true, 7, 0));
	}

	/**
	 * Reads the JSON form of data/<ns>/dimension_type/<name>.json.
	 */
	public static DimensionType fromJson(JsonObject json)
	{
		JsonObject monsters = json.has("monster_settings") ? json.getAsJsonObject("monster_settings") : new JsonObject();
		String infiniburn = json.has("infiniburn") ? json.get("infiniburn").getAsString().replace("#", "") : "infiniburn_overworld";
		// Missing booleans read as false and other missing keys get defaults, except min_y and
		// height; Minecraft's codec rejects a file lacking a required field. A
		// monster_spawn_light_level written as an object, which Minecraft reads as an int
		// provider, gives 0 here.
		return new DimensionType(json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty(),
			bool(json, "has_skylight"), bool(json, "has_ceiling"), bool(json, "ultrawarm"), bool(json, "natural"),
			json.has("coordinate_scale") ? json.get("coordinate_scale").getAsDouble() : 1,
			bool(json, "bed_works"), bool(json, "respawn_anchor_works"),
			json.get("min_y").getAsInt(), json.get("height").getAsInt(),
			json.has("logical_height") ? json.get("logical_height").getAsInt() : json.get("height").getAsInt(),
			TagKey.create(new ResourceLocation(infiniburn)),
			new ResourceLocation(json.has("effects") ? json.get("effects").getAsString() : "overworld"),
			json.has("ambient_light") ? json.get("ambient_light").getAsFloat() : 0,
			new MonsterSettings(bool(monsters, "piglin_safe"), bool(monsters, "has_raids"),
				monsters.has("monster_spawn_light_level") && monsters.get("monster_spawn_light_level").isJsonPrimitive() ? monsters.get("monster_spawn_light_level").getAsInt() : 0,
				monsters.has("monster_spawn_block_light_limit") ? monsters.get("monster_spawn_block_light_limit").getAsInt() : 0));
	}

	private static boolean bool(JsonObject json, String name)
	{
		return json.has(name) && json.get(name).getAsBoolean();
	}
}
