// Stand-in for Minecraft 1.21.1: Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluid {
    /**
     * Identity only, unlike Minecraft, where flowing water counts as water.
     */
    public boolean isSame(Fluid other) {
        return this == other;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
