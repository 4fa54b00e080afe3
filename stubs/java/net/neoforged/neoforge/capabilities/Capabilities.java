// Stand-in for NeoForge 21.1: Capabilities, with vanilla containers exposed as item handlers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Capabilities {
    private Capabilities() {
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = BlockCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"));

        static {
            // Covers any Container block entity on every side with one InvWrapper, whereas
            // NeoForge registers providers per block entity type.
            BLOCK.register((level, pos, state, blockEntity, side) -> blockEntity instanceof Container container ? new InvWrapper(container) : null);
        }

        private ItemHandler() {
        }
    }

    public static final class FluidHandler {
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM = ItemCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"));

        private FluidHandler() {
        }
    }
}
