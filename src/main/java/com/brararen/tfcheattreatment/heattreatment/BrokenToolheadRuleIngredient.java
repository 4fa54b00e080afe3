/*
 * Provides a recipe ingredient that matches only broken toolhead items whose heat treatment
 * snapshot carries the configured rule id, which CODEC reads from a "rule_id" field. Because
 * isSimple returns false, NeoForge checks each stack through test instead of matching by item
 * alone. getItems offers a plain broken toolhead for display.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModIngredientTypes;
import com.brararen.tfcheattreatment.registry.ModItems;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

public record BrokenToolheadRuleIngredient(ResourceLocation ruleId) implements ICustomIngredient
{
    public static final MapCodec<BrokenToolheadRuleIngredient> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("rule_id").forGetter(BrokenToolheadRuleIngredient::ruleId)
    ).apply(instance, BrokenToolheadRuleIngredient::new));

    @Override
    public boolean test(ItemStack stack)
    {
        if (!stack.is(ModItems.BROKEN_TOOLHEAD.get()))
        {
            return false;
        }

        final HeatTreatmentSnapshot snapshot = stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
        // A broken toolhead without a snapshot never matches.
        return snapshot != null && ruleId.equals(snapshot.ruleId());
    }

    @Override
    public Stream<ItemStack> getItems()
    {
        // The display stack carries no snapshot, so it would not pass test itself. It only shows
        // which item is expected.
        return Stream.of(new ItemStack(ModItems.BROKEN_TOOLHEAD.get()));
    }

    @Override
    public boolean isSimple()
    {
        return false;
    }

    @Override
    public IngredientType<?> getType()
    {
        return ModIngredientTypes.BROKEN_TOOLHEAD_RULE.get();
    }
}
