// Stand-in for Minecraft 1.21.1: SoundEvents, the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent LAVA_EXTINGUISH = new SoundEvent(ResourceLocation.withDefaultNamespace("block.lava.extinguish"));
    public static final SoundEvent ANVIL_LAND = new SoundEvent(ResourceLocation.withDefaultNamespace("block.anvil.land"));

    private SoundEvents() {
    }
}
