// Stand-in for Minecraft 1.21.1: ClientboundContainerSetSlotPacket, one menu slot sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) implements Packet<Object> {
    public ClientboundContainerSetSlotPacket {
        itemStack = itemStack.copy();
    }

    public ItemStack getItem() {
        return itemStack;
    }
}
