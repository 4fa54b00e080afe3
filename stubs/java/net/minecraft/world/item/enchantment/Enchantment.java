// Stand-in for Minecraft 1.21.1: Enchantment, an entry of the enchantment registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description) {
}
