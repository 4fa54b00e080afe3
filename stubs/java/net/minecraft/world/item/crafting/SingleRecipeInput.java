// Stand-in for Minecraft 1.21.1: SingleRecipeInput, one stack as a recipe's input.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
