// Stand-in for NeoForge 21.1: IFluidHandlerItem, a fluid handler on an item, which may change its container.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
