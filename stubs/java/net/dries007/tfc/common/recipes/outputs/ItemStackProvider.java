// Stand-in for TerraFirmaCraft: ItemStackProvider, the item a recipe gives.
package net.dries007.tfc.common.recipes.outputs;

import net.minecraft.world.item.ItemStack;

public record ItemStackProvider(ItemStack stack) {
    private static final ItemStackProvider EMPTY = new ItemStackProvider(ItemStack.EMPTY);

    public static ItemStackProvider empty() {
        return EMPTY;
    }

    public ItemStack getSingleStack(ItemStack input) {
        return stack.copy();
    }
}
