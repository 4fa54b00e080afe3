// Stand-in for Minecraft 1.21.1: MultiBufferSource, where draw calls go (nothing is drawn here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
