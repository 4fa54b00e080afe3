// Stand-in for Minecraft 1.21.1: BakedModel, an item's model; here it only knows its particle texture.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface BakedModel {
    TextureAtlasSprite getParticleIcon();
}
