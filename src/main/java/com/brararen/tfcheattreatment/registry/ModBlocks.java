/*
 * Holds the block deferred register for the "tfcheattreatment" namespace, and register attaches it
 * to the mod event bus.
 */
package com.brararen.tfcheattreatment.registry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tfcheattreatment");

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
