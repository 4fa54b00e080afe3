// Stand-in for Minecraft 1.21.1: Stats, the custom statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final ResourceLocation USE_CAULDRON = ResourceLocation.withDefaultNamespace("use_cauldron");

    private Stats() {
    }
}
