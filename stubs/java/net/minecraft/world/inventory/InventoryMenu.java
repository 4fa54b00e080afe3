// Stand-in for Minecraft 1.21.1: InventoryMenu, the player's own menu: result slot 0, then the 2x2 grid.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(int containerId) {
        super(containerId);
        addSlot(new Slot(new SimpleContainer(1), 0, 154, 28));
        SimpleContainer craftSlots = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        }
    }
}
