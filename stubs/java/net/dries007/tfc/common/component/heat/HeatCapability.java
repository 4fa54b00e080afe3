// Stand-in for TerraFirmaCraft: HeatCapability, item heat definitions and the temperature kept on a stack (no cooling here).
package net.dries007.tfc.common.component.heat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class HeatCapability {
    private static final DataComponentType<Float> TEMPERATURE = DataComponentType.<Float>builder().build();
    /**
     * Filled only by register calls and keyed by item, whereas TFC loads heat definitions from
     * data packs.
     */
    private static final Map<Item, HeatDefinition> DEFINITIONS = new HashMap<>();

    private HeatCapability() {
    }

    public static void register(Item item, HeatDefinition definition) {
        DEFINITIONS.put(item, definition);
    }

    @Nullable
    public static HeatDefinition getDefinition(ItemStack stack) {
        return DEFINITIONS.get(stack.getItem());
    }

    public static float getTemperature(ItemStack stack) {
        return stack.getOrDefault(TEMPERATURE, 0.0F);
    }

    public static void setTemperature(ItemStack stack, float temperature) {
        stack.set(TEMPERATURE, temperature);
    }
}
