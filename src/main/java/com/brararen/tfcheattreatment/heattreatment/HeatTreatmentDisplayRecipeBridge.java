/*
 * Keeps generated display recipes in the recipe manager in step with the resolved heat-treatment
 * rules. Each rule id maps to a recipe id in the tfcheattreatment namespace under a fixed path
 * prefix, and that prefix is the only way generated recipes are told apart from the others. A
 * replace drops every recipe with such an id, builds one new recipe per resolved rule and hands
 * the combined list to the manager, so calling it again does not duplicate them. Counting and
 * listing use the same id test.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.brararen.tfcheattreatment.registry.ModRecipeTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

public final class HeatTreatmentDisplayRecipeBridge {
    private static final String GENERATED_RECIPE_PATH_PREFIX = "generated/heat_treatment/display";

    private HeatTreatmentDisplayRecipeBridge() {
    }

    /**
     * Keeps the rule's namespace as a path segment so rules from different namespaces cannot
     * collide. For example, rule example:blade_head becomes
     * tfcheattreatment:generated/heat_treatment/display/example/blade_head.
     */
    public static ResourceLocation generatedRecipeId(ResourceLocation ruleId) {
        return ResourceLocation.fromNamespaceAndPath("tfcheattreatment",
                GENERATED_RECIPE_PATH_PREFIX + "/" + ruleId.getNamespace() + "/" + ruleId.getPath());
    }

    public static boolean isGeneratedRecipeId(ResourceLocation recipeId) {
        // The trailing slash makes the test match whole segments only, so a path such as
        // generated/heat_treatment/display_extra does not count.
        return "tfcheattreatment".equals(recipeId.getNamespace())
                && recipeId.getPath().startsWith(GENERATED_RECIPE_PATH_PREFIX + "/");
    }

    public static int countGeneratedRecipes(RecipeManager recipeManager) {
        int count = 0;
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            if (isGeneratedRecipeId(holder.id())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Non-generated recipes are kept first, in the order the manager lists them; then comes one
     * new recipe per rule. The result is the state's rule count, not a count taken from the new
     * list.
     */
    public static int replaceGeneratedRecipes(RecipeManager recipeManager, HeatTreatmentRuleManager.RuntimeState state) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            if (!isGeneratedRecipeId(holder.id())) {
                recipes.add(holder);
            }
        }

        for (HeatTreatmentRuleManager.ResolvedRule rule : state.rules()) {
            recipes.add(createGeneratedRecipe(rule, state));
        }

        recipeManager.replaceRecipes(recipes);
        return state.ruleCount();
    }

    /**
     * Only the id, the items and the melt fluid come from the rule. The quench blocks, forging
     * bonus, tempering temperature, quality bands and overheat range come from the shared state,
     * so every generated recipe shows the same values for those. Bands are copied field by field
     * into the recipe's own nested records.
     */
    static RecipeHolder<HeatTreatmentDisplayRecipe> createGeneratedRecipe(HeatTreatmentRuleManager.ResolvedRule rule,
                                                                          HeatTreatmentRuleManager.RuntimeState state) {
        List<HeatTreatmentDisplayRecipe.QualityBand> qualityBands = state.qualityTemperatureBands().stream()
                .map(band -> new HeatTreatmentDisplayRecipe.QualityBand(
                        band.quality(),
                        band.minTemperature(),
                        band.maxTemperature()
                ))
                .toList();
        HeatTreatmentDisplayRecipe.TemperatureBand overheatRange = new HeatTreatmentDisplayRecipe.TemperatureBand(
                state.overheatRange().min(),
                state.overheatRange().max()
        );

        return new RecipeHolder<>(generatedRecipeId(rule.id()), new HeatTreatmentDisplayRecipe(
                rule.id(),
                rule.inputItemId(),
                rule.outputItemId(),
                state.quenchBlockIds(),
                state.minForgingBonus(),
                state.temperingTemperature(),
                qualityBands,
                overheatRange,
                rule.meltFluid()
        ));
    }

    /**
     * Keeps only display-type recipes whose ids carry the generated prefix. Display recipes loaded
     * under any other id are left out.
     */
    public static List<RecipeHolder<HeatTreatmentDisplayRecipe>> generatedRecipes(RecipeManager recipeManager) {
        return recipeManager.getAllRecipesFor(ModRecipeTypes.HEAT_TREATMENT_DISPLAY.get()).stream()
                .filter(holder -> isGeneratedRecipeId(holder.id()))
                .toList();
    }
}
