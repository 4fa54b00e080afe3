// Stand-in for Minecraft 1.21.1: Packet, a network message.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
