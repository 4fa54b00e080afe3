// Stand-in for Minecraft 1.21.1: ItemEnchantments, the enchantment levels on a stack.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels, boolean showInTooltip) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);

    public ItemEnchantments {
        // Nothing checks the level range here; Minecraft's throws for a level below 0 or above
        // 255.
        levels = Map.copyOf(levels);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public ItemEnchantments withTooltip(boolean showInTooltip) {
        return new ItemEnchantments(levels, showInTooltip);
    }

    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new LinkedHashMap<>(enchantments.levels());
            this.showInTooltip = enchantments.showInTooltip();
        }

        /** A level of zero or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) {
                levels.remove(enchantment);
            } else {
                levels.put(enchantment, Math.min(level, 255));
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels, showInTooltip);
        }
    }
}
