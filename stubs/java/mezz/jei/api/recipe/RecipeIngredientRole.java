// Stand-in for the JEI 19 API: RecipeIngredientRole, what a slot's ingredient does in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
