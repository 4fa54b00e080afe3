/*
 * Adds heat treatment lines to item tooltips once register has hooked the listener onto an event
 * bus. onItemTooltip runs three independent checks on the hovered stack: a temper hint for
 * quenched toolheads, the source item and quality from a heat treatment snapshot, and a status
 * line styled by its quality. A single stack can receive all three.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class HeatTreatmentClientEventHandler
{
    private HeatTreatmentClientEventHandler() {}

    public static void register(IEventBus eventBus)
    {
        eventBus.addListener(HeatTreatmentClientEventHandler::onItemTooltip);
    }

    private static void onItemTooltip(ItemTooltipEvent event)
    {
        if (event.getItemStack().is(ModItems.QUENCHED_TOOLHEAD.get()))
        {
            // The gray italic hint appears on every quenched toolhead, whether or not it carries a
            // snapshot.
            event.getToolTip().add(Component.translatable("tooltip.tfcheattreatment.heat_treatment.temper_hint").withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC));
        }

        final HeatTreatmentSnapshot snapshot = event.getItemStack().get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
        if (snapshot != null)
        {
            // The source id is turned into a readable item name by getDisplayName. The quality
            // number is passed as a translation argument.
            event.getToolTip().add(Component.translatable("tooltip.tfcheattreatment.heat_treatment.source", getDisplayName(snapshot.sourceItemId())).withStyle(ChatFormatting.GRAY));
            event.getToolTip().add(Component.translatable("tooltip.tfcheattreatment.heat_treatment.quality", snapshot.quality()).withStyle(ChatFormatting.GRAY));
        }

        final HeatTreatmentStatus status = event.getItemStack().get(ModDataComponents.HEAT_TREATMENT_STATUS.get());
        if (status != null)
        {
            // The status supplies its own translation key. Its colour comes from
            // HeatTreatmentQualityPresentation, chosen by the status quality.
            event.getToolTip().add(Component.translatable(status.translationKey())
                .withStyle(HeatTreatmentQualityPresentation.tooltipStyleForQuality(status.quality())));
        }
    }

    /**
     * Looks the id up in the item registry. An unknown id falls back to the raw "namespace:path"
     * text, so the line still shows something when the source item is not registered.
     */
    private static Component getDisplayName(ResourceLocation itemId)
    {
        return BuiltInRegistries.ITEM.getOptional(itemId)
            .map(item -> new ItemStack(item).getHoverName())
            .orElse(Component.literal(itemId.toString()));
    }
}
