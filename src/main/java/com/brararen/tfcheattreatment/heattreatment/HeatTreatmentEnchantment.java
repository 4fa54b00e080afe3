/*
 * An enchantment id paired with a level, read from the keys "id" and "level". Decoding fails for
 * any level outside 1..255.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record HeatTreatmentEnchantment(ResourceLocation id, int level) {
    public static final Codec<HeatTreatmentEnchantment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(HeatTreatmentEnchantment::id),
            Codec.intRange(1, 255).fieldOf("level").forGetter(HeatTreatmentEnchantment::level)
    ).apply(instance, HeatTreatmentEnchantment::new));
}
