// Stand-in for TerraFirmaCraft: FluidContainerItem, a bucket holding one bucket of a fluid on the stack.
package net.dries007.tfc.common.items;

import net.dries007.tfc.common.capabilities.SimpleFluidHandler;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.Nullable;

public class FluidContainerItem extends Item {
    public static final DataComponentType<FluidStack> FLUID = DataComponentType.<FluidStack>builder().build();

    /** A bucket made for one fluid is always full; emptied, it becomes a vanilla bucket. */
    @Nullable
    private final Fluid fixedFluid;

    public FluidContainerItem(Properties properties, @Nullable Fluid fixedFluid) {
        super(properties);
        this.fixedFluid = fixedFluid;
    }

    public static final class Handler implements SimpleFluidHandler, IFluidHandlerItem {
        private ItemStack container;

        public Handler(ItemStack container) {
            this.container = container;
        }

        private Fluid fixedFluid() {
            return ((FluidContainerItem) container.getItem()).fixedFluid;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (container.getItem() instanceof FluidContainerItem) {
                return fixedFluid() != null ? new FluidStack(fixedFluid(), FluidType.BUCKET_VOLUME) : container.getOrDefault(FLUID, FluidStack.EMPTY);
            }
            return FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank) {
            return FluidType.BUCKET_VOLUME;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            // Any fluid is valid for a container without a fixed fluid; TFC instead limits each
            // container to a fluid tag, so a wooden bucket there refuses molten metal.
            return container.getItem() instanceof FluidContainerItem && fixedFluid() == null;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            FluidStack held = getFluidInTank(0);
            if (resource.isEmpty() || !isFluidValid(0, resource) || !held.isEmpty() && !held.getFluid().isSame(resource.getFluid())) {
                return 0;
            }
            int filled = Math.min(resource.getAmount(), FluidType.BUCKET_VOLUME - held.getAmount());
            if (action.execute() && filled > 0) {
                container.set(FLUID, new FluidStack(resource.getFluid(), held.getAmount() + filled));
            }
            return filled;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack held = getFluidInTank(0);
            if (held.isEmpty() || maxDrain <= 0 || fixedFluid() != null && maxDrain < held.getAmount()) {
                return FluidStack.EMPTY;
            }
            FluidStack drained = held.copyWithAmount(Math.min(maxDrain, held.getAmount()));
            if (action.execute()) {
                if (fixedFluid() != null) {
                    container = new ItemStack(Items.BUCKET);
                } else {
                    container.set(FLUID, held.getAmount() > drained.getAmount() ? held.copyWithAmount(held.getAmount() - drained.getAmount()) : null);
                }
            }
            return drained;
        }
    }
}
