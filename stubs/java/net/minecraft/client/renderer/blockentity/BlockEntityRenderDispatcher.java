// Stand-in for Minecraft 1.21.1: BlockEntityRenderDispatcher, only passed to item renderers.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
