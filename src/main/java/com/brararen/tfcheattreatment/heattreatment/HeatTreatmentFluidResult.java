/*
 * Pairs a fluid registry id with an amount. It carries two codecs: a data codec that reads `id`
 * and `amount` fields and rejects amounts below 1, and a network stream codec that writes the id
 * followed by the amount as a variable-length int.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record HeatTreatmentFluidResult(ResourceLocation id, int amount) {
    /**
     * Decoding through this codec guarantees amount ≥ 1; for example `"amount": 0` fails to decode
     * instead of producing a record.
     */
    public static final Codec<HeatTreatmentFluidResult> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(HeatTreatmentFluidResult::id),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("amount").forGetter(HeatTreatmentFluidResult::amount)
    ).apply(instance, HeatTreatmentFluidResult::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, HeatTreatmentFluidResult> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, HeatTreatmentFluidResult::id,
                    ByteBufCodecs.VAR_INT, HeatTreatmentFluidResult::amount,
                    HeatTreatmentFluidResult::new
            );
}
