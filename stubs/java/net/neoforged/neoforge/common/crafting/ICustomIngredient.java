// Stand-in for NeoForge 21.1: ICustomIngredient, an ingredient with its own test.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<ItemStack> getItems();

    boolean isSimple();

    IngredientType<?> getType();

    /** A vanilla ingredient whose test is this one's. */
    default Ingredient toVanilla() {
        return new Ingredient(this);
    }
}
