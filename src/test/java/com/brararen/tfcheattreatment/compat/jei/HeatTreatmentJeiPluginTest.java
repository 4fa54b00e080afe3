package com.brararen.tfcheattreatment.compat.jei;

import static com.brararen.tfcheattreatment.compat.jei.HeatTreatmentJeiPlugin.HEAT_TREATMENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipe;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentFluidResult;
import com.brararen.tfcheattreatment.registry.ModItems;
import com.brararen.tfcheattreatment.registry.ModRecipeSerializers;
import com.mojang.serialization.JsonOps;

import host.HostLauncher;
import host.jei.HostGuiHelper;
import host.jei.JeiHost;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.stream.IntStream;

import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.Test;

class HeatTreatmentJeiPluginTest {
    private final HostLauncher host = HostLauncher.boot(List.of());
    /**
     * Each test instance boots the host and fetches the category; if nothing is registered under
     * HEAT_TREATMENT, orElseThrow fails construction.
     */
    private final IRecipeCategory<RecipeHolder<HeatTreatmentDisplayRecipe>> cat = host.jei.category(HEAT_TREATMENT).orElseThrow();

    @Test
    void jeiShowsAGeneratedRecipe() {
        assertEquals("Heat Treatment 176x166", cat.getTitle().getString() + " " + cat.getWidth() + "x" + cat.getHeight());
        assertTrue(((HostGuiHelper.Drawable) cat.getIcon()).item().is(ModItems.QUENCHED_TOOLHEAD.get()));
        var recipes = host.jei.recipes(HEAT_TREATMENT);
        assertEquals(5, recipes.size());
        // The booted data yields five recipes, and the steel pickaxe head is picked by the end of
        // its id path.
        var steel = recipes.stream().filter(r -> r.id().getPath().endsWith("/steel_pickaxe_head")).findFirst().orElseThrow();
        // Input at the left, quenched result and tempered source on the top row, broken result and
        // remelt fluid on the bottom row, with the fluid amount in the fluid slot's tooltip.
        assertEquals(List.of("INPUT 8,6 Steel Pickaxe Head", "OUTPUT 80,6 Quenched Steel Pickaxe Head",
                "OUTPUT 152,6 Steel Pickaxe Head", "OUTPUT 80,145 Broken Steel Pickaxe Head",
                "OUTPUT 152,145 Molten Steel|100 mB"), slots(steel));
        var g = JeiHost.draw(cat, steel);
        // The left column lists the requirements, and the right column lists bands from best to
        // worst, each range ten or eleven pixels under its label and in the label's colour, with
        // the overheated range last in the default colour.
        assertEquals(List.of("Must be 8,34", "unenchanted 8,44", "Forging 8,55", "bonus: 8,65", "Perfect 8,75",
                "Quench in: 8,86", "Water 8,97", "Temper at 8,108", "250°C 8,118",
                "Perfect: 96,34 ffaa00", "700-800°C 96,44 ffaa00", "Precise: 96,55 55ffff", "600-699°C 96,65 55ffff",
                "Good: 96,76 55ff55", "500-599°C 96,86 55ff55", "Overheated: 96,97", "801-2000°C 96,108",
                "Broken 70,133", "Remelt 142,133", "100 mB 142,167"), texts(g));
        // Each arrow is drawn twice at one spot, static then animated: once between input and
        // quenched output (x 8 to 80) and once between quenched output and tempered result (x 80
        // to 152).
        assertEquals(List.of("arrow 39,7", "animated_arrow 39,7", "arrow 111,7", "animated_arrow 111,7"), host.jei.guiHelper()
                .drawCalls(g).stream().map(c -> c.drawable().kind() + " " + c.x() + "," + c.y()).toList());
    }

    @Test
    void recipesComeFromLevelElseConnection() {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        var conn = mc.getConnection();
        try {
            // A client level is used even when its recipe manager is empty, giving 0 recipes; with
            // no level the connection supplies the 5; with neither, nothing is listed.
            mc.level = new ClientLevel(host.server.registryAccess(), new RecipeManager());
            assertEquals(0, count());
            mc.level = null;
            assertEquals(5, count());
            mc.setConnection(null);
            assertEquals(0, count());
        } finally {
            // Minecraft.getInstance is shared by every test, so the original level and connection
            // must be put back even if an assertion fails.
            mc.level = level;
            mc.setConnection(conn);
        }
    }

    @Test
    void unknownFluidAndTallerRightColumn() {
        var h = new RecipeHolder<>(rl("a:a"), recipe(List.of(rl("minecraft:water"), rl("minecraft:lava"))));
        // Four bands make the right column taller: the bottom slot row moves from y 145 to 156 and
        // the Remelt text from 133 to 144, and an unregistered source id appears as Barrier in the
        // broken name.
        assertEquals("OUTPUT 80,156 Broken Barrier", slots(h).getLast());
        // Quench blocks show as Lava, Water, the reverse of the given order; band 6 is listed
        // first, has no name and so reads Quality 6, and the fractional 400.5 is kept.
        assertTrue(texts(JeiHost.draw(cat, h)).containsAll(List.of("Lava, Water 8,97",
                "Quality 6: 96,34", "400.5-450°C 96,44", "Remelt 142,144", "250 mB 142,178")));
        // With no quench blocks the label falls back to Unknown.
        assertTrue(texts(JeiHost.draw(cat, new RecipeHolder<>(rl("a:b"), recipe(List.of())))).contains("Unknown 8,97"));
    }

    @Test
    void codecsRoundTripAndCheckBonus() {
        var recipe = recipe(List.of(rl("a:b")));
        var ser = ModRecipeSerializers.HEAT_TREATMENT_DISPLAY.get();
        var codec = ser.codec().codec();
        var ops = JsonOps.INSTANCE;
        var json = codec.encodeStart(ops, recipe).result().orElseThrow().getAsJsonObject();
        assertEquals(fields(recipe), fields(codec.parse(ops, json).result().orElseThrow()));
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.server.registryAccess());
        ser.streamCodec().encode(buf, recipe);
        assertEquals(fields(recipe), fields(ser.streamCodec().decode(buf)));
        // A bonus of 4 survives both round trips, while 5 makes parsing fail.
        json.addProperty("min_forging_bonus", 5);
        assertTrue(codec.parse(ops, json).isError());
    }

    private static int count() {
        // A fresh JeiHost runs the plugin once, so the count reflects whatever level and
        // connection Minecraft holds at that moment.
        JeiHost jei = new JeiHost();
        jei.runPlugin(new HeatTreatmentJeiPlugin());
        return jei.recipes(HEAT_TREATMENT).size();
    }

    private static HeatTreatmentDisplayRecipe recipe(List<ResourceLocation> quenchBlocks) {
        return new HeatTreatmentDisplayRecipe(rl("a:r"), rl("a:in"), rl("a:out"), quenchBlocks, 4, 250,
                IntStream.of(1, 6, 3, 5).mapToObj(q -> new HeatTreatmentDisplayRecipe.QualityBand(q, 400.5f, 450)).toList(),
                new HeatTreatmentDisplayRecipe.TemperatureBand(801, 2000), new HeatTreatmentFluidResult(rl("a:f"), 250));
    }

    private static List<Object> fields(HeatTreatmentDisplayRecipe r) {
        // Components are listed in constructor order so decoded and original recipes compare value
        // by value.
        return List.of(r.ruleId(), r.inputItemId(), r.outputItemId(), r.quenchBlockIds(), r.minForgingBonus(),
                r.temperingTemperature(), r.qualityBands(), r.overheatRange(), r.brokenMeltFluid());
    }

    private List<String> slots(RecipeHolder<HeatTreatmentDisplayRecipe> holder) {
        return JeiHost.layout(cat, holder).slots().stream().map(s -> s.role() + " " + s.x() + "," + s.y() + " "
                + String.join("|", s.tooltip().stream().map(Component::getString).toList())).toList();
    }

    private static List<String> texts(GuiGraphics g) {
        return g.drawnStrings().stream().map(d -> d.text() + " " + d.x() + "," + d.y()
                + (d.color() == 0x404040 ? "" : " " + "%x".formatted(d.color()))).toList();
    }

    private static ResourceLocation rl(String id) {
        return ResourceLocation.parse(id);
    }
}
