// Stand-in for the JEI 19 API: IRecipeSlotBuilder, fills and styles one slot; every call chains.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack itemStack);

    <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> ingredientType, I ingredient);

    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height);

    IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback);
}
