// Stand-in for Minecraft 1.21.1: ItemRenderer; models are <namespace>:item/<path> of the item, and the last render is kept.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Draws nothing, unlike Minecraft; render only stores its arguments for lastRender to return.
 */
public class ItemRenderer {
    @Nullable
    private Render lastRender;

    /**
     * Level, entity and seed are ignored here, where Minecraft uses them to resolve model
     * overrides.
     */
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation sprite = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath());
        return () -> new TextureAtlasSprite(new SpriteContents(sprite));
    }

    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, int packedOverlay, BakedModel model) {
        lastRender = new Render(stack.copy(), displayContext, leftHand, poseStack.translation(), model);
    }

    @Nullable
    public Render lastRender() {
        return lastRender;
    }

    public record Render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, float[] translation, BakedModel model) {
    }
}
