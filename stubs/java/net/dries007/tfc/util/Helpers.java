// Stand-in for TerraFirmaCraft: Helpers, the cached recipe manager and the caches rebuilt from it.
package net.dries007.tfc.util;

import net.dries007.tfc.common.recipes.HeatingRecipe;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.Nullable;

public final class Helpers {
    @Nullable
    private static RecipeManager cachedRecipeManager;

    private Helpers() {
    }

    public static void setCachedRecipeManager(RecipeManager recipeManager) {
        cachedRecipeManager = recipeManager;
    }

    @Nullable
    public static RecipeManager getCachedRecipeManager() {
        return cachedRecipeManager;
    }

    /** Rebuilds what TFC caches from recipes, such as the heating recipe lookup. */
    public static void updateReloadableData(RegistryAccess registryAccess, RecipeManager recipeManager) {
        HeatingRecipe.updateCache(recipeManager);
    }
}
