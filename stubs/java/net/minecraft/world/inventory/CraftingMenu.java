// Stand-in for Minecraft 1.21.1: CraftingMenu, a crafting table: result slot 0, then the 3x3 grid.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(int containerId) {
        super(containerId);
        addSlot(new Slot(new SimpleContainer(1), 0, 124, 35));
        SimpleContainer craftSlots = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        }
    }
}
