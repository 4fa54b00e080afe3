// Stand-in for NeoForge 21.1: NeoForgeRegistries, the registries NeoForge adds.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.IngredientType;

/**
 * Holds only the ingredient type registry, whereas NeoForge's class has many more.
 */
public final class NeoForgeRegistries {
    public static final MappedRegistry<IngredientType<?>> INGREDIENT_TYPES = BuiltInRegistries.create(Keys.INGREDIENT_TYPES);

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_serializer"));

        private Keys() {
        }
    }
}
