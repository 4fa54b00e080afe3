// Stand-in for TerraFirmaCraft: SimpleFluidHandler, a one-tank fluid handler with the plain parts filled in.
package net.dries007.tfc.common.capabilities;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public interface SimpleFluidHandler extends IFluidHandler {
    @Override
    default int getTanks() {
        return 1;
    }

    /** Drains only when the tank holds the asked-for fluid. */
    @Override
    default FluidStack drain(FluidStack resource, FluidAction action) {
        return getFluidInTank(0).getFluid().isSame(resource.getFluid()) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
    }
}
