/*
 * Registers the custom ingredient type "broken_toolhead_rule", which recipes decode through
 * BrokenToolheadRuleIngredient.CODEC. The register must be attached to the mod event bus.
 */
package com.brararen.tfcheattreatment.registry;

import com.brararen.tfcheattreatment.heattreatment.BrokenToolheadRuleIngredient;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModIngredientTypes {
    public static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "tfcheattreatment");

    /**
     * The supplier runs at registration time and builds one IngredientType around the ingredient's
     * codec.
     */
    public static final DeferredHolder<IngredientType<?>, IngredientType<BrokenToolheadRuleIngredient>> BROKEN_TOOLHEAD_RULE =
            INGREDIENT_TYPES.register("broken_toolhead_rule", () -> new IngredientType<>(BrokenToolheadRuleIngredient.CODEC));

    private ModIngredientTypes() {
    }

    public static void register(IEventBus modEventBus) {
        INGREDIENT_TYPES.register(modEventBus);
    }
}
