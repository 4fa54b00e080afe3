// Stand-in for Minecraft 1.21.1: Enchantments, the ids of the vanilla enchantments and their registry.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    private static final List<String> VANILLA = List.of(
            "protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection",
            "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker", "binding_curse",
            "soul_speed", "swift_sneak", "sharpness", "smite", "bane_of_arthropods", "knockback",
            "fire_aspect", "looting", "sweeping_edge", "efficiency", "silk_touch", "unbreaking", "fortune",
            "power", "punch", "flame", "infinity", "luck_of_the_sea", "lure", "loyalty", "impaling",
            "riptide", "channeling", "multishot", "quick_charge", "piercing", "density", "breach",
            "wind_burst", "mending", "vanishing_curse");

    private Enchantments() {
    }

    /** The enchantment registry a world's data gives: one entry per vanilla enchantment. */
    public static MappedRegistry<Enchantment> createRegistry() {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        for (String name : VANILLA) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
            // Each entry holds only its description; Minecraft's enchantments also carry a
            // definition, exclusive set and effects from data.
            registry.register(id, new Enchantment(Component.translatable(id.toLanguageKey("enchantment"))));
        }
        return registry;
    }
}
