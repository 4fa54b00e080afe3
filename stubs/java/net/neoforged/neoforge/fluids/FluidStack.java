// Stand-in for NeoForge 21.1: FluidStack, an amount of one fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    /**
     * Final here, so a stack never changes; NeoForge's FluidStack is mutable, with setAmount, grow
     * and shrink.
     */
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    /** The fluid's name, as fluid_type.<namespace>.<path>. */
    public Component getHoverName() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(getFluid());
        return Component.translatable(id == null ? "fluid_type.unregistered" : id.toLanguageKey("fluid_type"));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FluidStack stack && getFluid() == stack.getFluid() && getAmount() == stack.getAmount();
    }

    @Override
    public int hashCode() {
        return 31 * getFluid().hashCode() + getAmount();
    }

    @Override
    public String toString() {
        return getAmount() + " " + getFluid();
    }
}
