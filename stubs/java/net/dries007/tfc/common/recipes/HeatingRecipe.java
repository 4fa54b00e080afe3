// Stand-in for TerraFirmaCraft: HeatingRecipe, what an item turns into once hot enough, and the lookup by stack.
package net.dries007.tfc.common.recipes;

import java.util.List;

import net.dries007.tfc.common.recipes.outputs.ItemStackProvider;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public class HeatingRecipe implements Recipe<SingleRecipeInput> {
    private static List<RecipeHolder<HeatingRecipe>> cache = List.of();

    private final Ingredient ingredient;
    private final ItemStackProvider outputItem;
    private final FluidStack outputFluid;
    private final float temperature;

    /**
     * useDurability is ignored here; in TFC it scales the output fluid by the input's remaining
     * durability.
     */
    public HeatingRecipe(Ingredient ingredient, ItemStackProvider outputItem, FluidStack outputFluid, float temperature, boolean useDurability) {
        this.ingredient = ingredient;
        this.outputItem = outputItem;
        this.outputFluid = outputFluid;
        this.temperature = temperature;
    }

    /** The heating recipe whose ingredient accepts the stack, from the recipes cached at the last data load. */
    @Nullable
    public static RecipeHolder<HeatingRecipe> getRecipe(ItemStack stack) {
        for (RecipeHolder<HeatingRecipe> holder : cache) {
            if (holder.value().getIngredient().test(stack)) {
                return holder;
            }
        }
        return null;
    }

    public static void updateCache(RecipeManager recipeManager) {
        cache = List.copyOf(recipeManager.getAllRecipesFor(TFCRecipeTypes.HEATING.get()));
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public FluidStack getDisplayOutputFluid() {
        return outputFluid.copy();
    }

    public float getTemperature() {
        return temperature;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return outputItem.getSingleStack(input.item());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return outputItem.stack().copy();
    }

    /** Heating recipes built in code are never written out here, so they have no serializer. */
    @Override
    public RecipeSerializer<?> getSerializer() {
        throw new UnsupportedOperationException("The stand-in heating recipe has no serializer");
    }

    @Override
    public RecipeType<?> getType() {
        return TFCRecipeTypes.HEATING.get();
    }
}
