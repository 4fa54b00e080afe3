// Stand-in for Minecraft 1.21.1: ReloadableServerResources, what a data load rebuilds.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipeManager;

    public ReloadableServerResources(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
