/*
 * Defines the item tag key "tfcheattreatment:heat_treatment_transfer_inputs". It only names the
 * tag; which items belong to it comes from tag data.
 */
package com.brararen.tfcheattreatment.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModItemTags {
    public static final TagKey<Item> HEAT_TREATMENT_TRANSFER_INPUTS = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("tfcheattreatment", "heat_treatment_transfer_inputs")
    );

    private ModItemTags() {
    }
}
