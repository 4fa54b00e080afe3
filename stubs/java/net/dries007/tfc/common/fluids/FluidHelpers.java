// Stand-in for TerraFirmaCraft: FluidHelpers, moving fluid between a block's tank and a held container.
package net.dries007.tfc.common.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class FluidHelpers {
    private FluidHelpers() {
    }

    /** Empties one container into the block first, else fills it from the block; the changed container goes to afterTransfer. */
    public static boolean transferBetweenBlockHandlerAndItem(ItemStack originalStack, IFluidHandler blockHandler, Level level, BlockPos pos, AfterTransfer afterTransfer) {
        IFluidHandlerItem itemHandler = originalStack.copyWithCount(1).getCapability(Capabilities.FluidHandler.ITEM);
        if (itemHandler == null) {
            return false;
        }
        if (transfer(itemHandler, blockHandler) || transfer(blockHandler, itemHandler)) {
            afterTransfer.updateContainerItem(itemHandler.getContainer());
            return true;
        }
        return false;
    }

    private static boolean transfer(IFluidHandler from, IFluidHandler to) {
        FluidStack offered = from.drain(FluidType.BUCKET_VOLUME, IFluidHandler.FluidAction.SIMULATE);
        if (offered.isEmpty()) {
            return false;
        }
        int accepted = to.fill(offered, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            return false;
        }
        to.fill(from.drain(accepted, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
        return true;
    }

    /** The new container replaces a single held item, or joins the inventory when the hand holds more. */
    public static AfterTransfer with(Player player, InteractionHand hand) {
        return container -> {
            ItemStack held = player.getItemInHand(hand);
            if (held.getCount() <= 1) {
                player.setItemInHand(hand, container);
            } else {
                held.shrink(1);
                player.addItem(container);
            }
        };
    }

    @FunctionalInterface
    public interface AfterTransfer {
        void updateContainerItem(ItemStack container);
    }
}
