/*
 * Registers two plain items with default properties, the quenched and broken toolheads, under
 * "tfcheattreatment". Their ids match the ones HeatTreatmentVisualMetadata checks in
 * isSelfReferentialSource.
 */
package com.brararen.tfcheattreatment.registry;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tfcheattreatment");

    public static final DeferredItem<Item> QUENCHED_TOOLHEAD = ITEMS.registerSimpleItem("quenched_toolhead", new Item.Properties());
    public static final DeferredItem<Item> BROKEN_TOOLHEAD = ITEMS.registerSimpleItem("broken_toolhead", new Item.Properties());

    private ModItems() {
    }

    /**
     * Must be called with the mod event bus, or neither item is registered.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
