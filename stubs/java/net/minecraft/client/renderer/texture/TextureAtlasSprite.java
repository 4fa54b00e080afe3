// Stand-in for Minecraft 1.21.1: TextureAtlasSprite, a texture placed in an atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
}
