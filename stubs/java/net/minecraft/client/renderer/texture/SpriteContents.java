// Stand-in for Minecraft 1.21.1: SpriteContents, a texture's name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name) {
}
