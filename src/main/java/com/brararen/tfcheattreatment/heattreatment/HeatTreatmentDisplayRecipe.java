/*
 * A recipe that only carries data for display: one heat-treatment rule's input and output items,
 * the accepted quench blocks, the minimum forging bonus, the tempering temperature, the quality
 * temperature bands, the overheat range and the fluid a broken piece melts into. It never matches
 * an input and assembles nothing, so it cannot be crafted; callers read it through its accessors
 * and through inputStack, outputStack and previewQuality. Loading and network sync share one field
 * layout, because the stream codec is built from the map codec rather than written separately.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.brararen.tfcheattreatment.registry.ModRecipeSerializers;
import com.brararen.tfcheattreatment.registry.ModRecipeTypes;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class HeatTreatmentDisplayRecipe implements Recipe<RecipeInput> {
    /**
     * The strings are the keys the data must use, and all nine are required. min_forging_bonus
     * fails to decode outside 0..4. The order of the group must match the constructor's parameter
     * order, because apply passes the decoded values to it by position.
     */
    public static final MapCodec<HeatTreatmentDisplayRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                    ResourceLocation.CODEC.fieldOf("rule_id").forGetter(HeatTreatmentDisplayRecipe::ruleId),
                    ResourceLocation.CODEC.fieldOf("input_item").forGetter(HeatTreatmentDisplayRecipe::inputItemId),
                    ResourceLocation.CODEC.fieldOf("output_item").forGetter(HeatTreatmentDisplayRecipe::outputItemId),
                    ResourceLocation.CODEC.listOf().fieldOf("quench_blocks").forGetter(HeatTreatmentDisplayRecipe::quenchBlockIds),
                    Codec.intRange(0, 4).fieldOf("min_forging_bonus").forGetter(HeatTreatmentDisplayRecipe::minForgingBonus),
                    Codec.FLOAT.fieldOf("tempering_temperature").forGetter(HeatTreatmentDisplayRecipe::temperingTemperature),
                    QualityBand.CODEC.listOf().fieldOf("quality_bands").forGetter(HeatTreatmentDisplayRecipe::qualityBands),
                    TemperatureBand.CODEC.fieldOf("overheat_range").forGetter(HeatTreatmentDisplayRecipe::overheatRange),
                    HeatTreatmentFluidResult.CODEC.fieldOf("broken_melt_fluid").forGetter(HeatTreatmentDisplayRecipe::brokenMeltFluid)
            ).apply(instance, HeatTreatmentDisplayRecipe::new));

    /**
     * Sends the recipe to clients through the same codec as CODEC, with registry access, so a
     * field added to CODEC is synced without a second encoder to update.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HeatTreatmentDisplayRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC.codec());

    private final ResourceLocation ruleId;
    private final ResourceLocation inputItemId;
    private final ResourceLocation outputItemId;
    private final List<ResourceLocation> quenchBlockIds;
    private final int minForgingBonus;
    private final float temperingTemperature;
    private final List<QualityBand> qualityBands;
    private final TemperatureBand overheatRange;
    private final HeatTreatmentFluidResult brokenMeltFluid;

    public HeatTreatmentDisplayRecipe(ResourceLocation ruleId,
                                      ResourceLocation inputItemId,
                                      ResourceLocation outputItemId,
                                      List<ResourceLocation> quenchBlockIds,
                                      int minForgingBonus,
                                      float temperingTemperature,
                                      List<QualityBand> qualityBands,
                                      TemperatureBand overheatRange,
                                      HeatTreatmentFluidResult brokenMeltFluid) {
        this.ruleId = ruleId;
        this.inputItemId = inputItemId;
        this.outputItemId = outputItemId;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the recipe, and the accessor's result cannot be changed. It throws
        // NullPointerException on a null list or a null element.
        this.quenchBlockIds = List.copyOf(quenchBlockIds);
        this.minForgingBonus = minForgingBonus;
        this.temperingTemperature = temperingTemperature;
        this.qualityBands = List.copyOf(qualityBands);
        this.overheatRange = overheatRange;
        this.brokenMeltFluid = brokenMeltFluid;
    }

    public ResourceLocation ruleId() {
        return ruleId;
    }

    public ResourceLocation inputItemId() {
        return inputItemId;
    }

    public ResourceLocation outputItemId() {
        return outputItemId;
    }

    public List<ResourceLocation> quenchBlockIds() {
        return quenchBlockIds;
    }

    public int minForgingBonus() {
        return minForgingBonus;
    }

    public float temperingTemperature() {
        return temperingTemperature;
    }

    public List<QualityBand> qualityBands() {
        return qualityBands;
    }

    public TemperatureBand overheatRange() {
        return overheatRange;
    }

    public HeatTreatmentFluidResult brokenMeltFluid() {
        return brokenMeltFluid;
    }

    /**
     * A new stack is built on each call. An id missing from the item registry gives a barrier item
     * instead of failing.
     */
    public ItemStack inputStack() {
        return new ItemStack(resolveItem(inputItemId));
    }

    public ItemStack outputStack() {
        return new ItemStack(resolveItem(outputItemId));
    }

    /**
     * Takes the highest quality over all bands, for example 5 for bands with qualities 2, 5 and 3.
     * With no bands it falls back to 1, the lowest quality the band codec accepts.
     */
    public int previewQuality() {
        return qualityBands.stream()
                .mapToInt(QualityBand::quality)
                .max()
                .orElse(1);
    }

    /**
     * Always false, so the recipe manager never picks this recipe for any crafting input.
     */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    /**
     * Recipe viewers that ask for the result get the resolved output item, or a barrier if that id
     * is not registered.
     */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return outputStack();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.HEAT_TREATMENT_DISPLAY.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipeTypes.HEAT_TREATMENT_DISPLAY.get();
    }

    /**
     * Marked special, so vanilla's recipe book leaves it out.
     */
    @Override
    public boolean isSpecial() {
        return true;
    }

    private static Item resolveItem(ResourceLocation itemId) {
        // getOptional is empty for an unregistered id, and orElse turns that into the barrier
        // item.
        return BuiltInRegistries.ITEM.getOptional(itemId).orElse(Items.BARRIER);
    }

    /**
     * One quality level and the temperature range tied to it. The codec limits quality to 1..255.
     * The two temperatures are taken as given and are not compared with each other.
     */
    public record QualityBand(int quality, float minTemperature, float maxTemperature) {
        public static final Codec<QualityBand> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(1, 255).fieldOf("quality").forGetter(QualityBand::quality),
                Codec.FLOAT.fieldOf("min_temperature").forGetter(QualityBand::minTemperature),
                Codec.FLOAT.fieldOf("max_temperature").forGetter(QualityBand::maxTemperature)
        ).apply(instance, QualityBand::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, QualityBand> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, QualityBand::quality,
                ByteBufCodecs.FLOAT, QualityBand::minTemperature,
                ByteBufCodecs.FLOAT, QualityBand::maxTemperature,
                QualityBand::new
        );
    }

    /**
     * A plain min and max pair, used here for the overheat range. Neither codec checks the order
     * of the two values.
     */
    public record TemperatureBand(float min, float max) {
        public static final Codec<TemperatureBand> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("min").forGetter(TemperatureBand::min),
                Codec.FLOAT.fieldOf("max").forGetter(TemperatureBand::max)
        ).apply(instance, TemperatureBand::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, TemperatureBand> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT, TemperatureBand::min,
                ByteBufCodecs.FLOAT, TemperatureBand::max,
                TemperatureBand::new
        );
    }

    /**
     * Hands out the static codecs, so every serializer instance shares the same ones.
     */
    public static final class Serializer implements RecipeSerializer<HeatTreatmentDisplayRecipe> {
        @Override
        public MapCodec<HeatTreatmentDisplayRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, HeatTreatmentDisplayRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
