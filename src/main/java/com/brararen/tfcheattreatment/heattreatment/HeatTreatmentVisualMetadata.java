/*
 * Static helpers for drawing heat-treated toolheads: deriving a material key from a source item
 * id, choosing a tint for broken toolheads, and recognising left-hand display contexts and sources
 * that are themselves this mod's toolhead items.
 */
package com.brararen.tfcheattreatment.heattreatment;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.Nullable;

public final class HeatTreatmentVisualMetadata {
    public static final ResourceLocation QUENCHED_TOOLHEAD_ID = ResourceLocation.fromNamespaceAndPath("tfcheattreatment", "quenched_toolhead");
    public static final ResourceLocation BROKEN_TOOLHEAD_ID = ResourceLocation.fromNamespaceAndPath("tfcheattreatment", "broken_toolhead");
    /**
     * Grey used when no material key is given or the key has no entry in the fixed tint table.
     */
    public static final int DEFAULT_BROKEN_TINT = opaqueRgb(0x565656);

    private static final Map<String, Integer> FIXED_BROKEN_TINTS = Map.of(
            "black_steel", opaqueRgb(0x292929),
            "steel", opaqueRgb(0x3F4D50),
            "blue_steel", opaqueRgb(0x454E68),
            "red_steel", opaqueRgb(0x703336)
    );

    private HeatTreatmentVisualMetadata() {
    }

    /**
     * Takes the last path segment, so a path of "metal/ingot/steel" gives "steel", and a path
     * without a slash is returned whole.
     */
    public static String materialKey(ResourceLocation sourceItemId) {
        String path = sourceItemId.getPath();
        int slashIndex = path.lastIndexOf('/');
        return slashIndex >= 0 ? path.substring(slashIndex + 1) : path;
    }

    public static boolean usesFixedBrokenTint(@Nullable String materialKey) {
        return materialKey != null && FIXED_BROKEN_TINTS.containsKey(materialKey);
    }

    public static boolean usesDynamicBrokenTint(@Nullable String materialKey) {
        return "wrought_iron".equals(materialKey);
    }

    /**
     * Forces the alpha byte to 0xFF and keeps the low 24 bits, so 0x12565656 becomes 0xFF565656.
     */
    public static int opaqueRgb(int rgb) {
        return 0xFF000000 | (rgb & 0x00FFFFFF);
    }

    public static int brokenTintForMaterial(@Nullable String materialKey) {
        if (materialKey == null) {
            return DEFAULT_BROKEN_TINT;
        }
        return FIXED_BROKEN_TINTS.getOrDefault(materialKey, DEFAULT_BROKEN_TINT);
    }

    public static boolean isLeftHandDisplayContext(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * True only for the mod's own quenched and broken toolhead ids.
     */
    public static boolean isSelfReferentialSource(ResourceLocation sourceItemId) {
        return QUENCHED_TOOLHEAD_ID.equals(sourceItemId) || BROKEN_TOOLHEAD_ID.equals(sourceItemId);
    }
}
