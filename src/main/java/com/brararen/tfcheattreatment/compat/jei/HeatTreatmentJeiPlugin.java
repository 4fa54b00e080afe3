/*
 * Connects the heat-treatment display recipes to JEI, which finds this class through its
 * annotation. It registers one category and then fills it with recipes generated from the client's
 * recipe manager. The recipe type is built from the display id in ModRecipeTypes, so the category
 * and the recipes added here share the HEAT_TREATMENT key. Recipe registration needs a recipe
 * manager: the loaded level is tried first, then the network connection, and when neither exists
 * no recipes are added.
 */
package com.brararen.tfcheattreatment.compat.jei;

import com.brararen.tfcheattreatment.TfcHeatTreatment;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipe;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipeBridge;
import com.brararen.tfcheattreatment.registry.ModRecipeTypes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public final class HeatTreatmentJeiPlugin implements IModPlugin {
    /**
     * The category constructor and addRecipes both receive this key, which ties the recipes to the
     * category that draws them.
     */
    public static final RecipeType<RecipeHolder<HeatTreatmentDisplayRecipe>> HEAT_TREATMENT =
            RecipeType.createRecipeHolderType(ModRecipeTypes.HEAT_TREATMENT_DISPLAY_ID);

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath(TfcHeatTreatment.MOD_ID, "jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new HeatTreatmentRecipeCategory(registration.getJeiHelpers().getGuiHelper(), HEAT_TREATMENT));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        RecipeManager recipeManager = resolveRecipeManager();
        if (recipeManager == null) {
            return;
        }

        List<RecipeHolder<HeatTreatmentDisplayRecipe>> recipes = HeatTreatmentDisplayRecipeBridge.generatedRecipes(recipeManager);
        // An empty generated list skips the addRecipes call altogether.
        if (!recipes.isEmpty()) {
            registration.addRecipes(HEAT_TREATMENT, recipes);
        }
    }

    private static RecipeManager resolveRecipeManager() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            return minecraft.level.getRecipeManager();
        }

        if (minecraft.getConnection() != null) {
            return minecraft.getConnection().getRecipeManager();
        }

        return null;
    }
}
