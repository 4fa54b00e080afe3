/*
 * Registers two persistent item data components, a heat-treatment snapshot and a heat-treatment
 * status, under "tfcheattreatment". The register must be attached to the mod event bus before
 * either holder can be resolved.
 */
package com.brararen.tfcheattreatment.registry;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentSnapshot;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentStatus;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "tfcheattreatment");

    /**
     * persistent saves the component with the item stack through the record's codec, and
     * cacheEncoding keeps the encoded form of each value so that encoding an equal value again
     * reuses it.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HeatTreatmentSnapshot>> HEAT_TREATMENT_SNAPSHOT =
            DATA_COMPONENTS.registerComponentType("heat_treatment_snapshot", builder -> builder
                    .persistent(HeatTreatmentSnapshot.CODEC)
                    .cacheEncoding());

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HeatTreatmentStatus>> HEAT_TREATMENT_STATUS =
            DATA_COMPONENTS.registerComponentType("heat_treatment_status", builder -> builder
                    .persistent(HeatTreatmentStatus.CODEC)
                    .cacheEncoding());

    private ModDataComponents() {
    }

    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
