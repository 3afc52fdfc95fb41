/*
 * Energy block that keeps its data in a BatteryBlockEntity it creates. Using it with the main hand
 * on the server sends the player a message with the stored energy against a fixed 1000000 FE
 * figure.
 */
package neo.blocks.battery;

import neo.blocks.AbsBlock;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Battery extends AbsBlock implements EntityBlock {

    public Battery() {
        m_49959_(this.f_49792_.m_61090_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The report is sent only on the server and only for the main hand. SUCCESS is still
        // returned in every case, including client-side and off-hand calls.
        if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND && level.m_7702_(pos) instanceof final BatteryBlockEntity battery)
            player.m_5661_(Component.m_237113_(Util.translate("neo.battery.energy") + ": " + battery.getEnergyStored() + " / 1000000 FE"), false);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BatteryBlockEntity(pos, state);
    }

    @Override
    public String m_7705_() {
        return "neo.battery.name";
    }
}
