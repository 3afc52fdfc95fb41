// Stand-in for Forge's net.minecraftforge.fml.common.Mod: marks the mod class and event subscriber classes.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod
{
	/**
	 * The mod id.
	 */
	String value();

	/**
	 * A class whose static @SubscribeEvent methods the loader registers on the named bus.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface EventBusSubscriber
	{
		Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

		String modid() default "";

		Bus bus() default Bus.FORGE;

		enum Bus
		{
			/** MinecraftForge.EVENT_BUS */
			FORGE,
			/** the mod's own bus */
			MOD
		}
	}
}
