/*
 * Record holding only a quality level, with a codec and a mapping from that level to a tooltip
 * translation key.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record HeatTreatmentStatus(int quality) {
    public static final String GENERIC_TOOLTIP_KEY = "tooltip.tfcheattreatment.heat_treatment.status.generic";

    /**
     * Decoding rejects any quality outside 1 to 255, so every decoded status holds a level in that
     * range.
     */
    public static final Codec<HeatTreatmentStatus> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, 255).fieldOf("quality").forGetter(HeatTreatmentStatus::quality)
    ).apply(instance, HeatTreatmentStatus::new));

    public String translationKey() {
        return translationKeyForQuality(this.quality);
    }

    public static String translationKeyForQuality(int quality) {
        // Only qualities 2, 3 and 4 have their own keys. Quality 1, or any other value such as 7,
        // falls back to the generic key.
        return switch (quality) {
            case 2 -> "tooltip.tfcheattreatment.heat_treatment.status.quality_2";
            case 3 -> "tooltip.tfcheattreatment.heat_treatment.status.quality_3";
            case 4 -> "tooltip.tfcheattreatment.heat_treatment.status.quality_4";
            default -> GENERIC_TOOLTIP_KEY;
        };
    }
}
