// Stand-in for Minecraft 1.21.1: DataComponents, the vanilla component types the mod uses.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Neither type gets a codec here, unlike Minecraft's persistent custom_name and enchantments.
 */
public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", builder -> builder);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", builder -> builder);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), builder.apply(DataComponentType.builder()).build());
    }
}
