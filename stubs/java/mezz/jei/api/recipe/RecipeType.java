// Stand-in for the JEI 19 API: RecipeType, a JEI recipe kind named by a uid and a recipe class.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R extends Recipe<?>> RecipeType<RecipeHolder<R>> createRecipeHolderType(ResourceLocation uid) {
        Class<? extends RecipeHolder<R>> holderClass = (Class) RecipeHolder.class;
        return new RecipeType<>(uid, holderClass);
    }

    public ResourceLocation getUid() {
        return uid;
    }

    public Class<? extends T> getRecipeClass() {
        return recipeClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RecipeType<?> type && uid.equals(type.uid) && recipeClass.equals(type.recipeClass);
    }

    @Override
    public int hashCode() {
        return 31 * uid.hashCode() + recipeClass.hashCode();
    }

    @Override
    public String toString() {
        return "RecipeType[" + uid + ", " + recipeClass.getSimpleName() + "]";
    }
}
