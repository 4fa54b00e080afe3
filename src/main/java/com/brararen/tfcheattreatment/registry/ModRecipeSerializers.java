/*
 * Registers the serializer for HeatTreatmentDisplayRecipe as
 * "tfcheattreatment:heat_treatment_display", the same path its recipe type uses in ModRecipeTypes.
 * register attaches the register to the mod event bus.
 */
package com.brararen.tfcheattreatment.registry;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "tfcheattreatment");

    /**
     * The constructor reference serves as the supplier, so a single Serializer is built when
     * registration runs rather than when the class loads.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<HeatTreatmentDisplayRecipe>> HEAT_TREATMENT_DISPLAY =
            RECIPE_SERIALIZERS.register("heat_treatment_display", HeatTreatmentDisplayRecipe.Serializer::new);

    private ModRecipeSerializers() {
    }

    public static void register(IEventBus modEventBus) {
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
