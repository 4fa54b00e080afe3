/*
 * Tests how heat-treatment rules load from JSON, how they are validated, and how they are turned
 * into generated remelt heating recipes. It also tests when a staged rule state becomes the live
 * one. Each test runs against the booted server's registries and recipe manager. The live state
 * and the recipe list are captured before each test and put back after it. Rule JSON is built by
 * small helpers: entries come in name and body pairs stored under t:name, and defaults give two
 * quality tiers and a configurable overheat minimum.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static com.brararen.tfcheattreatment.heattreatment.HeatTreatmentHeatingRecipeBridge.*;
import static com.brararen.tfcheattreatment.heattreatment.HeatTreatmentRuleManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import host.HostLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.dries007.tfc.common.recipes.HeatingRecipe;
import net.dries007.tfc.common.recipes.outputs.ItemStackProvider;
import net.dries007.tfc.util.Helpers;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HeatTreatmentRulesTest {
    /**
     * The host is booted once per class, and every test reads and changes this server's registries
     * and recipe manager.
     */
    private static final HostLauncher HOST = HostLauncher.boot(List.of());
    private static final RegistryAccess RA = HOST.server.registryAccess();
    private static final RecipeManager RM = HOST.server.getRecipeManager();
    /**
     * Quality 3 covers 600..700 and quality 2 covers 500..599. The two tiers meet at 599 and 600
     * but share no temperature.
     */
    private static final String TIERS = tier(3, 600, 700) + "," + tier(2, 500, 599);
    private static final ResourceLocation A = id("t:a");

    /**
     * By default JUnit creates a new instance for each test, so these fields capture the live
     * state and recipes just before every test.
     */
    private final RuntimeState saved = getState();
    private final List<RecipeHolder<?>> recipes = List.copyOf(RM.getRecipes());

    @AfterEach
    void restore() {
        installStateForTesting(saved);
        // The original recipes go back first, and then TFC's Helpers are handed the manager again
        // so that heating lookups in later tests use the restored recipes.
        RM.replaceRecipes(recipes);
        Helpers.setCachedRecipeManager(RM);
        Helpers.updateReloadableData(RA, RM);
    }

    @Test
    void bootActivatesShippedRulesAndRemeltRecipes() {
        // The boot state holds five shipped rules, and each one has a generated remelt recipe and
        // a display recipe.
        assertEquals(5, saved.ruleCount());
        assertEquals(5, countGeneratedRecipes(RM));
        assertEquals(5, HeatTreatmentDisplayRecipeBridge.generatedRecipes(RM).size());
        var steel = id("tfcheattreatment:steel_pickaxe_head");
        // The broken toolhead's snapshot names the steel rule, and the recipe found for it is the
        // one generated for that rule: 100 mB of steel at 1540.
        var recipe = HeatingRecipe.getRecipe(broken(steel));
        assertEquals(generatedRecipeId(steel), recipe.id());
        assertEquals(new FluidStack(BuiltInRegistries.FLUID.get(id("tfc:metal/steel")), 100), recipe.value().getDisplayOutputFluid());
        assertEquals(1540, recipe.value().getTemperature());
        // A broken head whose snapshot names the red steel rule does not match the steel recipe's
        // ingredient.
        assertFalse(recipe.value().getIngredient().test(broken(id("tfcheattreatment:red_steel_pickaxe_head"))));
    }

    @Test
    void defaultsNeedSeparateTiersAndOverheatRange() {
        // With no defaults JSON at all, loading fails with a single error.
        assertErrors(HeatTreatmentRuleManager.load(RA, Optional.empty(), new HashMap<>()), "Missing defaults file");
        // 500..600 and 600..700 both contain 600, so they overlap.
        assertErrors(load(tier(2, 500, 600) + "," + tier(3, 600, 700), 801), "ranges overlap");
        // A min of 599 above a max of 500 is an invalid range.
        assertErrors(load(tier(2, 599, 500), 801), "invalid temperature");
        // An overheat minimum of 700 equals tier 3's maximum of 700. The helper's default of 801
        // avoids this.
        assertErrors(load(TIERS, 700), "Overheat range overlaps");
    }

    @Test
    void rulesNeedKnownIdsUniqueInputsFullOverrides() {
        // Rule e requires the mod "absent", which the predicate rejects, so only t:a loads. Its
        // overrides cover qualities 2 and 3, one for each tier.
        var ok = load("a", rule("steel", ",'required_mod':'tfc','enchant_overrides':[" + override(2, "efficiency") + ","
                + override(3, "unbreaking") + "]"), "e", rule("steel", ",'required_mod':'absent'"));
        assertEquals(List.of(A), ok.state().rules().stream().map(ResolvedRule::id).toList());
        // Rules a and b share an input and give one duplicate error. c's metal "nope" gives three
        // errors: input item, output item and melt fluid. d overrides only quality 2, with an
        // unknown enchantment. That is six errors, and assertErrors requires exactly that many.
        assertErrors(load("a", rule("steel", ""), "b", rule("steel", ""), "c", rule("nope", ""),
                "d", rule("copper", ",'enchant_overrides':[" + override(2, "nope") + "]")),
                "Duplicate heat treatment input", "unknown input item", "unknown output item", "melt fluid tfc:metal/nope",
                "unknown enchantment minecraft:nope", "t:d: enchant_overrides must");
    }

    @Test
    void meltAmountIsFirstHeatingRecipeFluid() {
        // Three copper pickaxe-head heating recipes of 0, 144 and 200 mB are appended after the
        // existing recipes.
        RM.replaceRecipes(Stream.concat(recipes.stream(),
                Stream.of(heating("pickaxe_head", 0), heating("pickaxe_head", 144), heating("pickaxe_head", 200))).toList());
        HeatTreatmentReloadListener.applyLoadResultForTesting(RA, RM, load("a", rule("copper", ""), "b", rule("bronze", "")));
        // Copper gets 144, not 0 or 200. A 0 mB FluidStack is empty, and 144 comes before 200 in
        // the list.
        assertEquals(144, getState().findRuleById(A).get().meltFluid().amount());
        assertEquals(100, getState().findRuleById(id("t:b")).get().meltFluid().amount());
        // The generated remelt recipe for the broken head shows the same 144 mB.
        assertEquals(144, HeatingRecipe.getRecipe(broken(A)).value().getDisplayOutputFluid().getAmount());
    }

    @Test
    void failedActivationRestoresStateAndRecipes() {
        // This manager throws right after installing a list that contains the generated recipe for
        // t:a. The plain list loaded first does not contain it.
        var failing = new RecipeManager() {
            @Override
            public void replaceRecipes(Iterable<RecipeHolder<?>> list) {
                super.replaceRecipes(list);
                if (byKey(HeatTreatmentDisplayRecipeBridge.generatedRecipeId(A)).isPresent()) {
                    throw new IllegalStateException("boom");
                }
            }
        };
        failing.replaceRecipes(recipes);
        stageState(load("a", rule("copper", "")).state());
        // The failure comes back as an error. The live state is still the saved instance, the
        // recipes are the originals, and the staged state is kept.
        assertEquals(List.of("boom"), HeatTreatmentReloadListener.activateStagedState(RA, failing).errors());
        assertSame(saved, getState());
        assertEquals(recipes, List.copyOf(failing.getRecipes()));
        assertTrue(getStagedState().isPresent());
    }

    @Test
    void onlyServerDataLoadActivatesStagedRules() {
        var copper = load("a", rule("copper", "")).state();
        stageState(copper);
        // true marks the tags as coming from a client packet, and the staged state must stay
        // inactive.
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(RA, true, false));
        assertSame(saved, getState());
        // A failed load leaves the live state and recipes alone but drops the staged state.
        assertFalse(HeatTreatmentReloadListener.applyLoadResultForTesting(RA, RM, load("a", rule("nope", ""))).successful());
        assertSame(saved, getState());
        assertEquals(recipes, List.copyOf(RM.getRecipes()));
        assertTrue(getStagedState().isEmpty());
        stageState(copper);
        // Stopping the server discards whatever is staged.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(HOST.server));
        assertTrue(getStagedState().isEmpty());
        stageState(copper);
        // false is a server-side data load. It activates the staged copper rule with one generated
        // recipe and clears the stage.
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(RA, false, false));
        assertEquals(1, getState().ruleCount());
        assertEquals(1, countGeneratedRecipes(RM));
        assertTrue(getStagedState().isEmpty());
    }

    /**
     * A failed load has a null state and exactly one error per expected part. Each part must
     * appear as a substring in some error.
     */
    private static void assertErrors(LoadResult result, String... parts) {
        assertNull(result.state());
        assertEquals(parts.length, result.errors().size());
        for (String part : parts) {
            assertTrue(result.errors().stream().anyMatch(e -> e.contains(part)));
        }
    }

    private static LoadResult load(String... rules) {
        return load(TIERS, 801, rules);
    }

    /**
     * Rules come as name and body pairs, so the array length must be even. The last argument lets
     * required_mod accept only "tfc".
     */
    private static LoadResult load(String tiers, int overheat, String... rules) {
        var map = new HashMap<ResourceLocation, JsonElement>();
        for (int i = 0; i < rules.length; i += 2) {
            map.put(id("t:" + rules[i]), json(rules[i + 1]));
        }
        // The defaults are fixed except for the tiers and the overheat minimum; the overheat
        // maximum is always 2000.
        return HeatTreatmentRuleManager.load(RA, Optional.of(json("{'quench_blocks':[],'min_forging_bonus':4,'tempering_temperature':250,"
                + "'broken_melting_temperature':1540,'overheat_range':{'min':" + overheat + ",'max':2000},'quality_tiers':[" + tiers + "]}")),
                map, "tfc"::equals);
    }

    private static String tier(int quality, int min, int max) {
        return "{'quality':%d,'temperature_range':{'min':%d,'max':%d},'enchantments':[]}".formatted(quality, min, max);
    }

    private static String override(int quality, String id) {
        return "{'quality':%d,'enchantments':[{'id':'minecraft:%s','level':1}]}".formatted(quality, id);
    }

    private static String rule(String metal, String extra) {
        return "{'input_item':'tfc:metal/pickaxe_head/" + metal + "','melt_fluid':{'id':'tfc:metal/" + metal + "','amount':100}" + extra + "}";
    }

    private static JsonElement json(String text) {
        // Single quotes let the JSON be written inside Java strings and are swapped for double
        // quotes before parsing.
        return JsonParser.parseString(text.replace('\'', '"'));
    }

    /**
     * The recipe id t:h<amount> keeps the three added recipes distinct. Each one melts the copper
     * item of the given kind at 1080.
     */
    private static RecipeHolder<?> heating(String kind, int amount) {
        return new RecipeHolder<>(id("t:h" + amount), new HeatingRecipe(Ingredient.of(BuiltInRegistries.ITEM.get(id("tfc:metal/" + kind + "/copper"))),
                ItemStackProvider.empty(), new FluidStack(BuiltInRegistries.FLUID.get(id("tfc:metal/copper")), amount), 1080, false));
    }

    /**
     * A broken toolhead whose snapshot uses the rule id for every id field, with quality 1; recipe
     * matching looks only at the rule it names.
     */
    private static ItemStack broken(ResourceLocation rule) {
        var stack = new ItemStack(ModItems.BROKEN_TOOLHEAD.get());
        stack.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), new HeatTreatmentSnapshot(rule, rule, rule, 1, new HeatTreatmentFluidResult(rule, 1), List.of()));
        return stack;
    }

    private static ResourceLocation id(String text) {
        return ResourceLocation.parse(text);
    }
}
