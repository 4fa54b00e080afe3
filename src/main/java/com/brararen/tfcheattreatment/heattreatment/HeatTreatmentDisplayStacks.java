/*
 * Builds example stacks showing the two outcomes of a display recipe: a quenched toolhead and a
 * broken toolhead. Each carries a heat-treatment snapshot copied from the recipe and a custom name
 * made from the input item's name. Only the quality differs: the quenched stack gets the recipe's
 * preview quality, while the broken one is fixed at 1. Both snapshots end with an empty list.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class HeatTreatmentDisplayStacks {
    private HeatTreatmentDisplayStacks() {
    }

    public static ItemStack createQuenchedPreviewStack(HeatTreatmentDisplayRecipe recipe) {
        // Used only for its hover name. An unregistered input id resolves to a barrier, so the
        // name still has something to show.
        ItemStack sourceStack = recipe.inputStack();
        ItemStack result = new ItemStack(ModItems.QUENCHED_TOOLHEAD.get());
        result.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), new HeatTreatmentSnapshot(
                recipe.ruleId(),
                recipe.inputItemId(),
                recipe.outputItemId(),
                recipe.previewQuality(),
                recipe.brokenMeltFluid(),
                List.of()
        ));
        // The translation key receives the input's name as its argument, so the preview reads as a
        // quenched version of that item.
        result.set(DataComponents.CUSTOM_NAME, Component.translatable("item.tfcheattreatment.quenched_toolhead.named", sourceStack.getHoverName()));
        return result;
    }

    public static ItemStack createBrokenPreviewStack(HeatTreatmentDisplayRecipe recipe) {
        ItemStack sourceStack = recipe.inputStack();
        ItemStack result = new ItemStack(ModItems.BROKEN_TOOLHEAD.get());
        // Quality is fixed at 1 here and does not depend on the recipe's bands.
        result.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), new HeatTreatmentSnapshot(
                recipe.ruleId(),
                recipe.inputItemId(),
                recipe.outputItemId(),
                1,
                recipe.brokenMeltFluid(),
                List.of()
        ));
        result.set(DataComponents.CUSTOM_NAME, Component.translatable("item.tfcheattreatment.broken_toolhead.named", sourceStack.getHoverName()));
        return result;
    }
}
