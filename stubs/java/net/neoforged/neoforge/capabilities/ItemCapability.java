// Stand-in for NeoForge 21.1: ItemCapability, something an item stack can expose.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, BiFunction<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> ItemCapability<T, C> create(ResourceLocation name) {
        return new ItemCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    public void register(BiFunction<ItemStack, C, T> provider, Item... items) {
        for (Item item : items) {
            // A later registration for the same item replaces the earlier one, whereas NeoForge
            // keeps each provider and takes the first non-null result.
            providers.put(item, provider);
        }
    }

    @Nullable
    public T getCapability(ItemStack stack, @Nullable C context) {
        BiFunction<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null || stack.isEmpty() ? null : provider.apply(stack, context);
    }
}
