/*
 * Record capturing one heat-treatment outcome (which rule applied, the source and output item ids,
 * a quality level, a melt fluid result and a list of enchantments), with a codec so it can be
 * persisted.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record HeatTreatmentSnapshot(
        ResourceLocation ruleId,
        ResourceLocation sourceItemId,
        ResourceLocation outputItemId,
        int quality,
        HeatTreatmentFluidResult meltFluid,
        List<HeatTreatmentEnchantment> enchantments
) {
    /**
     * Every field is required when decoding. A quality outside 1 to 255 fails decoding, and the
     * enchantments field must be present even when the list is empty.
     */
    public static final Codec<HeatTreatmentSnapshot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("rule_id").forGetter(HeatTreatmentSnapshot::ruleId),
            ResourceLocation.CODEC.fieldOf("source_item").forGetter(HeatTreatmentSnapshot::sourceItemId),
            ResourceLocation.CODEC.fieldOf("output_item").forGetter(HeatTreatmentSnapshot::outputItemId),
            Codec.intRange(1, 255).fieldOf("quality").forGetter(HeatTreatmentSnapshot::quality),
            HeatTreatmentFluidResult.CODEC.fieldOf("melt_fluid").forGetter(HeatTreatmentSnapshot::meltFluid),
            HeatTreatmentEnchantment.CODEC.listOf().fieldOf("enchantments").forGetter(HeatTreatmentSnapshot::enchantments)
    ).apply(instance, HeatTreatmentSnapshot::new));
}
