/*
 * Boots the host and checks that mod start-up registered each of the mod's items, data component
 * types, ingredient type, display recipe serializer and recipe type under the mod namespace. It
 * also checks that the empty, water and lava cauldron interaction maps hold exactly TFC's wooden,
 * red steel and blue steel buckets plus every TFC fluid bucket.
 */
package com.brararen.tfcheattreatment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.common.items.TFCItems;
import net.minecraft.core.Registry;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void bootRegistersTheModsEntriesAndTheBucketCauldronInteractions() {
        HostLauncher.boot(List.of());
        assertRegistered(BuiltInRegistries.ITEM, "quenched_toolhead");
        assertRegistered(BuiltInRegistries.ITEM, "broken_toolhead");
        assertRegistered(BuiltInRegistries.DATA_COMPONENT_TYPE, "heat_treatment_snapshot");
        assertRegistered(BuiltInRegistries.DATA_COMPONENT_TYPE, "heat_treatment_status");
        assertRegistered(NeoForgeRegistries.INGREDIENT_TYPES, "broken_toolhead_rule");
        assertRegistered(BuiltInRegistries.RECIPE_SERIALIZER, "heat_treatment_display");
        assertRegistered(BuiltInRegistries.RECIPE_TYPE, "heat_treatment_display");

        // The list is copied into an ArrayList because the fluid buckets are appended next, and a
        // List.of list would throw on add.
        List<Item> buckets = new ArrayList<>(List.of(TFCItems.WOODEN_BUCKET.get(), TFCItems.RED_STEEL_BUCKET.get(), TFCItems.BLUE_STEEL_BUCKET.get()));
        TFCItems.FLUID_BUCKETS.values().forEach(bucket -> buckets.add(bucket.get()));
        for (CauldronInteraction.InteractionMap map : List.of(CauldronInteraction.EMPTY, CauldronInteraction.WATER, CauldronInteraction.LAVA)) {
            // containsAll together with the size check below makes the key set equal to the bucket
            // list, provided the list has no duplicates, so any extra item in a map fails the
            // test; the map name is the failure message.
            assertTrue(map.map().keySet().containsAll(buckets), map.name());
            assertEquals(buckets.size(), map.map().size(), map.name());
        }
    }

    private static void assertRegistered(Registry<?> registry, String path) {
        // The entry is looked up under the mod's namespace, and the path doubles as the failure
        // message.
        assertTrue(registry.getOptional(ResourceLocation.fromNamespaceAndPath(TfcHeatTreatment.MOD_ID, path)).isPresent(), path);
    }
}
