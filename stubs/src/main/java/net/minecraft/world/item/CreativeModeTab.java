// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a creative tab's title, icon and items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab
{
	/** every tab built through CreativeModeTabEvent.Register, in registration order */
	public static final List<CreativeModeTab> TABS = new ArrayList<>();

	private final ResourceLocation id;
	private final Component title;
	private final Supplier<ItemStack> iconSupplier;
	private final DisplayItemsGenerator displayItemsGenerator;
	private ItemStack icon;

	private CreativeModeTab(Builder builder)
	{
		this.id = builder.id;
		this.title = builder.title;
		this.iconSupplier = builder.icon;
		this.displayItemsGenerator = builder.displayItems;
	}

	public ResourceLocation getId()
	{
		return id;
	}

	public Component getTitle()
	{
		return title;
	}

	/** the icon stack, asked from the icon supplier the first time */
	public ItemStack getIconItem()
	{
		if (icon == null)
			icon = iconSupplier == null ? ItemStack.f_41583_ : iconSupplier.get();
		return icon;
	}

	/** the stacks the display items generator puts in the tab, built afresh */
	public List<ItemStack> getDisplayItems()
	{
		List<ItemStack> items = new ArrayList<>();
		if (displayItemsGenerator != null)
			displayItemsGenerator.accept(Set.of(), item -> items.add(new ItemStack(item, 1)));
		return items;
	}

	public static class Builder
	{
		private final ResourceLocation id;
		private Component title;
		private Supplier<ItemStack> icon;
		private DisplayItemsGenerator displayItems;

		public Builder(ResourceLocation id)
		{
			this.id = id;
		}

		public Builder m_257941_(Component title)
		{
			this.title = title;
			return this;
		}

		public Builder m_257737_(Supplier<ItemStack> icon)
		{
			this.icon = icon;
			return this;
		}

		public Builder m_257501_(DisplayItemsGenerator displayItems)
		{
			this.displayItems = displayItems;
			return this;
		}

		public CreativeModeTab build()
		{
			return new CreativeModeTab(this);
		}
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator
	{
		/** fills the tab through output; enabledFeatures names the enabled feature flags */
		void accept(Set<String> enabledFeatures, Output output);
	}

	@FunctionalInterface
	public interface Output
	{
		/** adds the item's default stack */
		void m_246326_(ItemLike item);
	}
}
