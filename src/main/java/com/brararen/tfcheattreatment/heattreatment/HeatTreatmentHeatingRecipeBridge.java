/*
 * Turns resolved heat treatment rules into TFC heating recipes and swaps them into a recipe
 * manager. Each rule maps to one recipe whose id sits under a fixed prefix in the tfcheattreatment
 * namespace. Because of that prefix, later passes can find and remove earlier generated recipes by
 * id alone, so replacing drops every prefixed recipe before adding fresh ones. Each generated
 * recipe melts a broken toolhead matching the rule into the rule's fluid, at one temperature
 * shared by all rules.
 */
package com.brararen.tfcheattreatment.heattreatment;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.common.recipes.HeatingRecipe;
import net.dries007.tfc.common.recipes.outputs.ItemStackProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.fluids.FluidStack;

public final class HeatTreatmentHeatingRecipeBridge {
    private static final String GENERATED_RECIPE_PATH_PREFIX = "generated/heat_treatment/heating";

    private HeatTreatmentHeatingRecipeBridge() {
    }

    /**
     * The rule's namespace and path are both kept in the generated path, so rules with the same
     * path in different namespaces get distinct ids. For example, rule example:iron_axe becomes
     * tfcheattreatment:generated/heat_treatment/heating/example/iron_axe.
     */
    public static ResourceLocation generatedRecipeId(ResourceLocation ruleId) {
        return ResourceLocation.fromNamespaceAndPath("tfcheattreatment",
                GENERATED_RECIPE_PATH_PREFIX + "/" + ruleId.getNamespace() + "/" + ruleId.getPath());
    }

    public static boolean isGeneratedRecipeId(ResourceLocation recipeId) {
        // The trailing slash in the check means a path equal to the bare prefix, or one such as
        // generated/heat_treatment/heatingX, is not treated as generated.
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

    public static int replaceGeneratedRecipes(RecipeManager recipeManager, HeatTreatmentRuleManager.RuntimeState state) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            if (!isGeneratedRecipeId(holder.id())) {
                recipes.add(holder);
            }
        }

        for (HeatTreatmentRuleManager.ResolvedRule rule : state.rules()) {
            recipes.add(createGeneratedRecipe(rule, state.brokenMeltingTemperature()));
        }

        recipeManager.replaceRecipes(recipes);
        // Returns state.ruleCount() rather than counting the recipes added above.
        return state.ruleCount();
    }

    /**
     * The item output is empty, so the broken toolhead yields only the melted fluid.
     */
    static RecipeHolder<HeatingRecipe> createGeneratedRecipe(HeatTreatmentRuleManager.ResolvedRule rule, float brokenMeltingTemperature) {
        return new RecipeHolder<>(
            generatedRecipeId(rule.id()),
            new HeatingRecipe(
                new BrokenToolheadRuleIngredient(rule.id()).toVanilla(),
                ItemStackProvider.empty(),
                createFluid(rule),
                brokenMeltingTemperature,
                false
            )
        );
    }

    private static FluidStack createFluid(HeatTreatmentRuleManager.ResolvedRule rule) {
        // Throws if the fluid id is not in the fluid registry. Inside replaceGeneratedRecipes this
        // happens before replaceRecipes runs, so the manager's recipes stay unchanged.
        return BuiltInRegistries.FLUID.getOptional(rule.meltFluid().id())
                .map(fluid -> new FluidStack(fluid, rule.meltFluid().amount()))
                .orElseThrow(() -> new IllegalStateException(
                        "Cannot bridge heat treatment rule %s because melt fluid %s is not registered."
                                .formatted(rule.id(), rule.meltFluid().id())));
    }
}
