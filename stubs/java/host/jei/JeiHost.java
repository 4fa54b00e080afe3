// Stand-in host: plays JEI's part for the mod's plugin (registration, layout and drawing of recipes).
package host.jei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;

public final class JeiHost {
    /** The focus group handed to setRecipe: nothing is being looked up. */
    public static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };

    private final HostGuiHelper guiHelper = new HostGuiHelper();
    private final IJeiHelpers jeiHelpers = () -> guiHelper;
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    /**
     * Runs the plugin as JEI does: registerCategories, then registerRecipes. A second category
     * for an already registered recipe type is an error.
     */
    public void runPlugin(IModPlugin plugin) {
        plugin.registerCategories(new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                for (IRecipeCategory<?> category : recipeCategories) {
                    if (category(category.getRecipeType()).isPresent()) {
                        throw new IllegalStateException("Duplicate category for " + category.getRecipeType());
                    }
                    categories.add(category);
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return jeiHelpers;
            }
        });
        plugin.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
                recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
            }
        });
    }

    public IJeiHelpers jeiHelpers() {
        return jeiHelpers;
    }

    /** The gui helper given to plugins; its drawCalls() tell what the drawables drew. */
    public HostGuiHelper guiHelper() {
        return guiHelper;
    }

    /** All categories, in registration order. */
    public List<IRecipeCategory<?>> categories() {
        return Collections.unmodifiableList(categories);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<IRecipeCategory<T>> category(RecipeType<T> recipeType) {
        return categories.stream()
                .filter(category -> category.getRecipeType().equals(recipeType))
                .map(category -> (IRecipeCategory<T>) category)
                .findFirst();
    }

    /** The recipes added for a type, in order; empty when none were added. */
    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> recipeType) {
        return Collections.unmodifiableList((List<T>) recipes.getOrDefault(recipeType, List.of()));
    }

    /** Lays out one recipe: runs category.setRecipe on a fresh layout and returns it. */
    public static <T> RecipeLayout layout(IRecipeCategory<T> category, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    /** Runs category.draw(recipe, slotsView, graphics, 0, 0) on the given graphics. */
    public static <T> GuiGraphics draw(IRecipeCategory<T> category, T recipe, RecipeLayout slotsView, GuiGraphics graphics) {
        category.draw(recipe, slotsView, graphics, 0, 0);
        return graphics;
    }

    /** Lays out the recipe, then draws it on a fresh graphics, which is returned. */
    public static <T> GuiGraphics draw(IRecipeCategory<T> category, T recipe) {
        return draw(category, recipe, layout(category, recipe), new GuiGraphics());
    }
}
