// Stand-in for Minecraft 1.21.1: AbstractContainerMenu, an open menu's slots and sync state.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    /** What the client is known to hold per slot. */
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        // Unlike Minecraft's, sets no slot index and keeps no last-known copy of the slot.
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public void setRemoteSlot(int slot, ItemStack stack) {
        remoteSlots.set(slot, stack.copy());
    }

    public ItemStack getRemoteSlot(int slot) {
        return remoteSlots.get(slot);
    }
}
