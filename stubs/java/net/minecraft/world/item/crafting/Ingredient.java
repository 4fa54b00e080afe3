// Stand-in for Minecraft 1.21.1 with NeoForge: Ingredient, a test on stacks, plain or custom.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    @Nullable
    private final ICustomIngredient customIngredient;

    private Ingredient(List<Item> items, @Nullable ICustomIngredient customIngredient) {
        this.items = items;
        this.customIngredient = customIngredient;
    }

    public Ingredient(ICustomIngredient customIngredient) {
        this(List.of(), customIngredient);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::asItem).toList(), null);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        // An ingredient with no items rejects every stack here, even an empty one, which
        // Minecraft's empty ingredient accepts.
        return customIngredient != null ? customIngredient.test(stack) : items.contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        return customIngredient != null ? customIngredient.getItems().toArray(ItemStack[]::new)
                : items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }
}
