// Stand-in for Minecraft 1.21.1: BuiltInRegistries, the static registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Registries here are never frozen, unlike Minecraft's after bootstrap.
 */
public final class BuiltInRegistries {
    /** Every static registry, by its key's id; DeferredRegister finds its registry here. */
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    /**
     * Not defaulted here: an unknown id gives null, where Minecraft gives air, or empty for
     * fluids.
     */
    public static final MappedRegistry<Item> ITEM = create(Registries.ITEM);
    public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK);
    public static final MappedRegistry<Fluid> FLUID = create(Registries.FLUID);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    public static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRY.register(key.location(), registry);
        return registry;
    }
}
