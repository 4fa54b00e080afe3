/*
 * Checks client behaviour of heat-treated items after one host boot: tooltip lines on quenched and
 * broken toolheads and on tools with a status, the renderer that draws a quenched toolhead as its
 * source item or as netherite scrap, the client extensions of the quenched item, and the item
 * colour that tints a broken toolhead by metal. Tooltip lines are flattened to text|colour|italic
 * with the item name skipped, so tooltips compare as lists. The snapshot helper stamps one fixed
 * snapshot, with quench quality 3 and steel remelt fluid, and varies only the source id.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import host.HostLauncher;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeatTreatmentClientTest {
    /**
     * The quenched toolhead shows this italic gray hint with or without a snapshot; the broken
     * toolhead does not show it.
     */
    private static final String HINT = "Heat to the tempering temperature to temper|GRAY|true";
    /**
     * Fallback tint, expected for a plain broken toolhead, for copper, and for wrought iron once
     * its texture is gone.
     */
    private static final int DEFAULT = 0xFF565656;

    static {
        HostLauncher.boot(List.of());
    }

    @Test
    void tooltipsGiveTheTemperHintAndTheSnapshotLines() {
        // The steel source is shown by item name, while the zinc head id is printed as it stands.
        assertEquals(List.of(HINT, "Source: Steel Pickaxe Head|GRAY|false", "Quench quality: 3|GRAY|false"),
                lines(quenched("tfc:metal/pickaxe_head/steel")));
        assertEquals(List.of("Source: tfc:metal/pickaxe_head/zinc|GRAY|false", "Quench quality: 3|GRAY|false"),
                lines(broken("tfc:metal/pickaxe_head/zinc")));
        assertEquals(List.of(HINT), lines(new ItemStack(ModItems.QUENCHED_TOOLHEAD.get())));
    }

    @Test
    void statusLineIsTranslatedAndColouredByQuality() {
        // Qualities 2 to 4 get a named, coloured line; 1 and 5 fall back to a plain gray line.
        Map.of(1, "Heat treated|GRAY", 2, "Heat treated: Good|GREEN", 3, "Heat treated: Precise|AQUA",
                4, "Heat treated: Perfect|GOLD", 5, "Heat treated|GRAY").forEach((quality, line) -> {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id("tfc:metal/pickaxe/steel")));
            stack.set(ModDataComponents.HEAT_TREATMENT_STATUS.get(), new HeatTreatmentStatus(quality));
            assertEquals(List.of(line + "|false"), lines(stack), "q" + quality);
        });
    }

    @Test
    void quenchedToolheadDrawsItsSourceOrScrap() {
        ItemStack steel = quenched("tfc:metal/pickaxe_head/steel");
        steel.setCount(3);
        ItemRenderer.Render render = render(steel, ItemDisplayContext.THIRD_PERSON_LEFT_HAND);
        // Count 3 and the left-hand flag are passed through to the source item's own model, which
        // is drawn centred by the 0.5 translation.
        assertEquals("3 tfc:metal/pickaxe_head/steel true THIRD_PERSON_LEFT_HAND tfc:item/metal/pickaxe_head/steel", drawn(render));
        assertArrayEquals(new float[] {0.5F, 0.5F, 0.5F}, render.translation());
        // A missing snapshot, a snapshot whose source is the broken toolhead, and the zinc head
        // source each draw a single netherite scrap.
        for (ItemStack stack : List.of(new ItemStack(ModItems.QUENCHED_TOOLHEAD.get()),
                quenched("tfcheattreatment:broken_toolhead"), quenched("tfc:metal/pickaxe_head/zinc"))) {
            assertEquals("1 minecraft:netherite_scrap false GUI minecraft:item/netherite_scrap",
                    drawn(render(stack, ItemDisplayContext.GUI)));
        }
    }

    @Test
    void quenchedToolheadItemHandsOutTheRegisteredExtensions() {
        List<IClientItemExtensions> given = new ArrayList<>();
        new QuenchedToolheadItem(new Item.Properties()).initializeClient(given::add);
        // Exactly one extension is handed over, and it is the one registered for the quenched
        // item.
        assertEquals(List.of(IClientItemExtensions.of(new ItemStack(ModItems.QUENCHED_TOOLHEAD.get()))), given);
    }

    @Test
    void brokenToolheadTintsLayerZeroByMaterial() {
        // Copper has no entry of its own, so it gets DEFAULT.
        Map.of("steel", 0xFF3F4D50, "black_steel", 0xFF292929, "blue_steel", 0xFF454E68, "red_steel", 0xFF703336,
                "copper", DEFAULT).forEach((metal, tint) ->
                assertEquals(tint, tint(broken("tfc:metal/pickaxe_head/" + metal), 0), metal));
        // Only layer 0 is tinted; -1 leaves layer 1 at full white, which means no tint.
        assertEquals(-1, tint(broken("tfc:metal/pickaxe_head/steel"), 1));
        assertEquals(DEFAULT, tint(new ItemStack(ModItems.BROKEN_TOOLHEAD.get()), 0));
    }

    @Test
    void wroughtIronTintIsSampledUntilAReload(@TempDir Path pack) throws IOException {
        Path png = pack.resolve("assets/tfc/textures/item/metal/pickaxe_head/wrought_iron.png");
        Files.createDirectories(png.getParent());
        // 0xFF960F3F matches the per-channel mean of the first two pixels, rounded down (200 and
        // 101 give 150, 10 and 21 give 15, 0 and 127 give 63), with the fully transparent third
        // pixel left out and alpha set to FF.
        writePng(png, 0xFFC80A00, 0x0165157F, 0x00FFFFFF);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.addResourcePack(pack);
        minecraft.reloadResourcePacks();
        ItemStack stack = broken("tfc:metal/pickaxe_head/wrought_iron");
        assertEquals(0xFF960F3F, tint(stack, 0));
        writePng(png, 0xFF000000);
        // Overwriting the file without a reload keeps the old colour, so the texture is sampled
        // once per reload.
        assertEquals(0xFF960F3F, tint(stack, 0));
        Files.delete(png);
        minecraft.reloadResourcePacks();
        // After a reload without the texture, wrought iron falls back to DEFAULT.
        assertEquals(DEFAULT, tint(stack, 0));
    }

    private static ItemStack quenched(String source) {
        return snapshot(new ItemStack(ModItems.QUENCHED_TOOLHEAD.get()), source);
    }

    private static ItemStack broken(String source) {
        return snapshot(new ItemStack(ModItems.BROKEN_TOOLHEAD.get()), source);
    }

    private static ItemStack snapshot(ItemStack stack, String source) {
        stack.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), new HeatTreatmentSnapshot(id("tfc:rule"), id(source),
                id("tfc:metal/pickaxe/steel"), 3, new HeatTreatmentFluidResult(id("tfc:metal/steel"), 100), List.of()));
        return stack;
    }

    private static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    private static List<String> lines(ItemStack stack) {
        // skip(1) drops the item name line, leaving only the lines the mod adds.
        return stack.getTooltipLines(null).stream().skip(1)
                .map(line -> line.getString() + "|" + line.getStyle().getColor() + "|" + line.getStyle().isItalic()).toList();
    }

    private static ItemRenderer.Render render(ItemStack stack, ItemDisplayContext context) {
        // The custom renderer is called with a null buffer, and what it drew is read back from the
        // host renderer's last render.
        IClientItemExtensions.of(stack).getCustomRenderer().renderByItem(stack, context, new PoseStack(), null, 0, 0);
        return Minecraft.getInstance().getItemRenderer().lastRender();
    }

    private static String drawn(ItemRenderer.Render render) {
        return render.stack().getCount() + " " + BuiltInRegistries.ITEM.getKey(render.stack().getItem()) + " " + render.leftHand()
                + " " + render.displayContext() + " " + render.model().getParticleIcon().contents().name();
    }

    private static int tint(ItemStack stack, int layer) {
        return Minecraft.getInstance().getItemColors().getColor(stack, layer);
    }

    private static void writePng(Path file, int... argb) throws IOException {
        // The image is one pixel high and as wide as the colour count, so each argument becomes
        // one pixel.
        BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
        ImageIO.write(image, "png", file.toFile());
    }
}
