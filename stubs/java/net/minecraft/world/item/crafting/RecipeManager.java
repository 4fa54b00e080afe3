// Stand-in for Minecraft 1.21.1: RecipeManager, every recipe the server knows.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byId = Map.of();

    public Collection<RecipeHolder<?>> getRecipes() {
        return byId.values();
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> recipes = new ArrayList<>();
        for (RecipeHolder<?> holder : byId.values()) {
            if (holder.value().getType() == type) {
                recipes.add((RecipeHolder<T>) holder);
            }
        }
        return recipes;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    /** Replaces every recipe; a later recipe with the same id wins. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> replaced = new LinkedHashMap<>();
        // A repeated id keeps the later recipe here; Minecraft's builds an immutable map that
        // throws on a repeated id.
        recipes.forEach(holder -> replaced.put(holder.id(), holder));
        this.byId = replaced;
    }
}
