// Stand-in for TerraFirmaCraft: TFCRecipeTypes, the heating recipe type.
package net.dries007.tfc.common.recipes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class TFCRecipeTypes {
    private static final ResourceLocation HEATING_ID = ResourceLocation.fromNamespaceAndPath("tfc", "heating");
    public static final DeferredHolder<RecipeType<?>, RecipeType<HeatingRecipe>> HEATING = DeferredHolder.create(Registries.RECIPE_TYPE, HEATING_ID);

    static {
        // Registered directly when the class loads, not through a DeferredRegister as TFC does.
        Registry.register(BuiltInRegistries.RECIPE_TYPE, HEATING_ID, RecipeType.simple(HEATING_ID));
    }

    private TFCRecipeTypes() {
    }
}
