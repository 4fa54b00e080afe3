/*
 * Registers the recipe type for HeatTreatmentDisplayRecipe, whose serializer in
 * ModRecipeSerializers shares the path "heat_treatment_display". register attaches the register to
 * the mod event bus.
 */
package com.brararen.tfcheattreatment.registry;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipeTypes {
    /**
     * Kept as a constant so that the recipe type's toString can return the full id
     * "tfcheattreatment:heat_treatment_display".
     */
    public static final ResourceLocation HEAT_TREATMENT_DISPLAY_ID = ResourceLocation.fromNamespaceAndPath("tfcheattreatment", "heat_treatment_display");

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "tfcheattreatment");

    public static final DeferredHolder<RecipeType<?>, RecipeType<HeatTreatmentDisplayRecipe>> HEAT_TREATMENT_DISPLAY =
            RECIPE_TYPES.register("heat_treatment_display", () -> new RecipeType<>() {
                // An anonymous RecipeType would otherwise print the default Object form of class
                // name and hash, so this returns the id string for logs and debug output.
                @Override
                public String toString() {
                    return HEAT_TREATMENT_DISPLAY_ID.toString();
                }
            });

    private ModRecipeTypes() {
    }

    public static void register(IEventBus modEventBus) {
        RECIPE_TYPES.register(modEventBus);
    }
}
