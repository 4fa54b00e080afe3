/*
 * Provides client-side visuals for heat-treated toolheads. A broken toolhead is tinted with a
 * colour picked from its snapshot's source item through HeatTreatmentVisualMetadata. That colour
 * is either fixed per material or sampled from the source item's texture and cached until
 * resources reload. A quenched toolhead is drawn by a custom renderer that substitutes the source
 * item's model, with netherite scrap as the fallback. register must be called on the mod event bus
 * so that the extension, colour and reload listeners are hooked in.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

public final class HeatTreatmentClientVisuals
{
    /** Cached average texture colours of source items, cleared on resource reload. */
    private static final Map<ResourceLocation, Integer> DYNAMIC_BROKEN_TINTS = new ConcurrentHashMap<>();
    /**
     * One shared extension instance serves both registration and the public accessor. It supplies
     * the lazily created renderer.
     */
    private static final IClientItemExtensions QUENCHED_TOOLHEAD_EXTENSIONS = new IClientItemExtensions()
    {
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer()
        {
            return QuenchedToolheadRenderer.getInstance();
        }
    };

    private HeatTreatmentClientVisuals() {}

    public static IClientItemExtensions quenchedToolheadExtensions()
    {
        return QUENCHED_TOOLHEAD_EXTENSIONS;
    }

    public static void register(IEventBus modEventBus)
    {
        modEventBus.addListener(HeatTreatmentClientVisuals::onRegisterClientExtensions);
        modEventBus.addListener(HeatTreatmentClientVisuals::onRegisterItemColors);
        modEventBus.addListener(HeatTreatmentClientVisuals::onRegisterReloadListeners);
    }

    private static void onRegisterClientExtensions(RegisterClientExtensionsEvent event)
    {
        event.registerItem(QUENCHED_TOOLHEAD_EXTENSIONS, ModItems.QUENCHED_TOOLHEAD.get());
    }

    private static void onRegisterItemColors(RegisterColorHandlersEvent.Item event)
    {
        event.register(HeatTreatmentClientVisuals::getBrokenToolheadTint, ModItems.BROKEN_TOOLHEAD.get());
    }

    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event)
    {
        event.registerReloadListener(new ResourceManagerReloadListener()
        {
            @Override
            public void onResourceManagerReload(ResourceManager resourceManager)
            {
                // The cache is keyed by source item id, so clearing it makes every source texture
                // be resampled after a reload.
                DYNAMIC_BROKEN_TINTS.clear();
            }
        });
    }

    /**
     * Picks a tint through ordered fallbacks: no snapshot, a self-referential source, a fixed
     * material tint, a dynamic sampled tint, and otherwise the default. Only tint layer 0 is
     * coloured; -1 leaves the other layers untinted.
     */
    private static int getBrokenToolheadTint(ItemStack stack, int tintIndex)
    {
        if (tintIndex != 0)
        {
            return -1;
        }

        final HeatTreatmentSnapshot snapshot = stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
        if (snapshot == null)
        {
            return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
        }

        final ResourceLocation sourceItemId = snapshot.sourceItemId();
        if (HeatTreatmentVisualMetadata.isSelfReferentialSource(sourceItemId))
        {
            return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
        }

        final String materialKey = HeatTreatmentVisualMetadata.materialKey(sourceItemId);
        if (HeatTreatmentVisualMetadata.usesFixedBrokenTint(materialKey))
        {
            return HeatTreatmentVisualMetadata.brokenTintForMaterial(materialKey);
        }

        if (HeatTreatmentVisualMetadata.usesDynamicBrokenTint(materialKey))
        {
            // computeIfAbsent samples each source id at most once until the next reload. Whatever
            // the sampler returns is cached, including a default colour.
            return DYNAMIC_BROKEN_TINTS.computeIfAbsent(sourceItemId, HeatTreatmentClientVisuals::sampleBrokenTintFromSourceItem);
        }

        return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
    }

    /**
     * Averages the colour of all non-transparent pixels of the source item's particle texture.
     */
    private static int sampleBrokenTintFromSourceItem(ResourceLocation sourceItemId)
    {
        final Optional<Item> item = BuiltInRegistries.ITEM.getOptional(sourceItemId);
        if (item.isEmpty())
        {
            return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        // With no item renderer yet, the default is returned and cached, and it stays until the
        // next resource reload.
        if (minecraft.getItemRenderer() == null)
        {
            return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
        }

        final ItemStack sourceStack = new ItemStack(item.get());
        final BakedModel model = minecraft.getItemRenderer().getModel(sourceStack, minecraft.level, null, 0);
        final TextureAtlasSprite sprite = model.getParticleIcon();
        // The texture file is read directly from the resource manager, using a path built from the
        // sprite name, rather than from the atlas.
        final ResourceLocation textureLocation = toTextureLocation(sprite.contents().name());

        // Try-with-resources closes both the stream and the NativeImage. A read failure yields the
        // default tint, which is then cached.
        try (
            final InputStream stream = minecraft.getResourceManager().open(textureLocation);
            final NativeImage image = NativeImage.read(stream))
        {
            long red = 0;
            long green = 0;
            long blue = 0;
            long pixelCount = 0;
            for (int y = 0; y < image.getHeight(); y++)
            {
                for (int x = 0; x < image.getWidth(); x++)
                {
                    final int pixel = image.getPixelRGBA(x, y);
                    // getPixelRGBA returns ABGR-packed values, hence the ABGR32 accessors. Fully
                    // transparent pixels are skipped; partly transparent ones count fully.
                    if (FastColor.ABGR32.alpha(pixel) <= 0)
                    {
                        continue;
                    }
                    red += FastColor.ABGR32.red(pixel);
                    green += FastColor.ABGR32.green(pixel);
                    blue += FastColor.ABGR32.blue(pixel);
                    pixelCount++;
                }
            }

            if (pixelCount == 0)
            {
                return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
            }
            // Integer averages are packed as 0xRRGGBB before opaqueRgb. For example, two pixels
            // with red 200 and 100 give 150 in bits 16 to 23.
            return HeatTreatmentVisualMetadata.opaqueRgb(((int) (red / pixelCount) << 16) | ((int) (green / pixelCount) << 8) | (int) (blue / pixelCount));
        }
        catch (IOException exception)
        {
            return HeatTreatmentVisualMetadata.DEFAULT_BROKEN_TINT;
        }
    }

    private static ResourceLocation toTextureLocation(ResourceLocation spriteName)
    {
        // For example, sprite "minecraft:item/iron_pickaxe" becomes
        // "minecraft:textures/item/iron_pickaxe.png".
        return ResourceLocation.fromNamespaceAndPath(spriteName.getNamespace(), "textures/" + spriteName.getPath() + ".png");
    }

    /**
     * Falls back to the placeholder when there is no snapshot, the source is self-referential, or
     * the id is unregistered. The original count is kept either way.
     */
    private static ItemStack resolveQuenchedRenderStack(ItemStack stack)
    {
        final HeatTreatmentSnapshot snapshot = stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
        if (snapshot == null)
        {
            return createQuenchedPlaceholderStack(stack.getCount());
        }

        final ResourceLocation sourceItemId = snapshot.sourceItemId();
        if (HeatTreatmentVisualMetadata.isSelfReferentialSource(sourceItemId))
        {
            return createQuenchedPlaceholderStack(stack.getCount());
        }

        final Optional<Item> sourceItem = BuiltInRegistries.ITEM.getOptional(sourceItemId);
        if (sourceItem.isEmpty())
        {
            return createQuenchedPlaceholderStack(stack.getCount());
        }

        return new ItemStack(sourceItem.get(), stack.getCount());
    }

    private static ItemStack createQuenchedPlaceholderStack(int count)
    {
        return new ItemStack(Items.NETHERITE_SCRAP, count);
    }

    /**
     * Renders a quenched toolhead using the model of the item it was made from.
     */
    private static final class QuenchedToolheadRenderer extends BlockEntityWithoutLevelRenderer
    {
        /**
         * Created on first use, because the constructor needs the running Minecraft instance.
         */
        private static QuenchedToolheadRenderer instance;

        private QuenchedToolheadRenderer(Minecraft minecraft)
        {
            super(minecraft.getBlockEntityRenderDispatcher(), minecraft.getEntityModels());
        }

        private static QuenchedToolheadRenderer getInstance()
        {
            if (instance == null)
            {
                instance = new QuenchedToolheadRenderer(Minecraft.getInstance());
            }
            return instance;
        }

        @Override
        public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay)
        {
            final Minecraft minecraft = Minecraft.getInstance();
            final ItemRenderer itemRenderer = minecraft.getItemRenderer();
            final ItemStack renderStack = resolveQuenchedRenderStack(stack);
            // The model is taken from the substitute stack, so the toolhead looks like its source
            // item.
            final BakedModel model = itemRenderer.getModel(renderStack, minecraft.level, null, 0);

            // The push/pop pair keeps this translation from leaking into later rendering.
            poseStack.pushPose();
            // ItemRenderer.render shifts by -0.5 on each axis itself, so this offset keeps the
            // substitute model where the custom renderer draws.
            poseStack.translate(0.5F, 0.5F, 0.5F);
            itemRenderer.render(renderStack, displayContext, HeatTreatmentVisualMetadata.isLeftHandDisplayContext(displayContext), poseStack, buffer, packedLight, packedOverlay, model);
            poseStack.popPose();
        }
    }
}
