/*
 * Shared base for the directional blocks here. The constructor fixes one set of block properties
 * for every subclass, and m_7381_ filters and pads loot drops. openScreen lets subclasses open a
 * container menu whose creation data carries the block position.
 */
package neo.blocks;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.network.NetworkHooks;

public class AbsBlock extends DirectionalBlock {

    protected AbsBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60918_(SoundType.f_56743_).m_60913_(2.0f, 10.0f).m_60955_());
    }

    @Override
    public List<ItemStack> m_7381_(BlockState state, LootContext.Builder builder) {
        // Nothing drops when the f_81455_ parameter is present and the f_81463_ stack lacks
        // ItemTags.f_271360_. If f_81455_ is absent, the tag is not checked at all.
        if (builder.m_78982_(LootContextParams.f_81455_) != null && !builder.m_78970_(LootContextParams.f_81463_).m_204117_(ItemTags.f_271360_))
            return Collections.emptyList();

        final var drops = super.m_7381_(state, builder);
        // Fall back to dropping the block itself when the loot table yields nothing
        if (drops.isEmpty()) return Collections.singletonList(new ItemStack(this, 1));
        return drops;
    }

    /**
     * The provider's title is this block's m_49954_. m_7208_ builds the menu from a fresh buffer
     * holding only pos, so the menu factory must read a BlockPos from it. NetworkHooks.openScreen
     * also receives pos, for the client side.
     */
    protected <M extends AbstractContainerMenu> void openScreen(ServerPlayer player, BlockPos pos, MenuType<M> menu) {
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return AbsBlock.this.m_49954_();
            }

            @Override
            public M m_7208_(int id, Inventory inv, Player player) {
                return menu.create(id, inv, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(pos));
            }
        }, pos);
    }
}
