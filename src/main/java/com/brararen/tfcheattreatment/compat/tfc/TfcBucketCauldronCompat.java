/*
 * Lets TerraFirmaCraft buckets fill from and empty into vanilla empty, water and lava cauldrons.
 * registerCauldronInteractions maps every TFC bucket item to one interaction in each of the three
 * vanilla cauldron maps. On the server, that interaction wraps the cauldron position in a
 * VanillaCauldronFluidHandler and hands it to TFC's FluidHelpers transfer. On the client, it only
 * simulates the transfer to pick the result. The handler keeps no state of its own: it reads and
 * rewrites the block state, and treats the cauldron as a tank holding either exactly one bucket or
 * nothing.
 */
package com.brararen.tfcheattreatment.compat.tfc;

import java.util.LinkedHashSet;
import java.util.Set;

import net.dries007.tfc.common.capabilities.SimpleFluidHandler;
import net.dries007.tfc.common.fluids.FluidHelpers;
import net.dries007.tfc.common.items.TFCItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.SIMULATE;

public final class TfcBucketCauldronCompat
{
    /**
     * Level of a full water cauldron. A water cauldron below this level reads as empty in
     * getFluidInTank, but fill can still top it up.
     */
    private static final int FULL_CAULDRON_LEVEL = 3;

    private TfcBucketCauldronCompat() {}

    public static void registerCauldronInteractions()
    {
        // The set drops an item that is both a named bucket and a fluid bucket, so each item is
        // registered only once.
        final Set<Item> bucketItems = new LinkedHashSet<>();

        bucketItems.add(TFCItems.WOODEN_BUCKET.get());
        bucketItems.add(TFCItems.RED_STEEL_BUCKET.get());
        bucketItems.add(TFCItems.BLUE_STEEL_BUCKET.get());
        // Prefilled fluid bucket items get the same interaction, so they can be emptied into a
        // cauldron.
        for (TFCItems.ItemId bucket : TFCItems.FLUID_BUCKETS.values())
        {
            bucketItems.add(bucket.get());
        }

        for (Item bucketItem : bucketItems)
        {
            registerForVanillaCauldrons(bucketItem, TfcBucketCauldronCompat::interactWithVanillaCauldron);
        }
    }

    /**
     * Builds a new handler on each call. It holds only level and pos and rereads the block state
     * on every query, so it always sees the current cauldron.
     */
    public static IFluidHandler createVanillaCauldronFluidHandler(Level level, BlockPos pos)
    {
        return new VanillaCauldronFluidHandler(level, pos);
    }

    /**
     * Decides using simulation only, with no change to the world or the stack. A bucket that holds
     * fluid passes only if the cauldron accepts a whole bucket. An empty bucket passes only if the
     * cauldron yields one and the bucket takes all of it. For example, an empty bucket on a lava
     * cauldron: bucketFluid is empty, cauldronFluid is 1000 mB of lava, and the simulated bucket
     * fill must return at least 1000.
     */
    static boolean canTransferWithVanillaCauldron(ItemStack stack, Level level, BlockPos pos)
    {
        // Simulates on a one-item copy, so a stack of several buckets is judged as a single bucket
        // and the held stack is untouched.
        final IFluidHandler itemHandler = stack.copyWithCount(1).getCapability(Capabilities.FluidHandler.ITEM);
        if (itemHandler instanceof IFluidHandlerItem fluidHandlerItem)
        {
            final IFluidHandler cauldronHandler = createVanillaCauldronFluidHandler(level, pos);
            // Emptying is tried first, so a filled bucket is never tested for taking fluid from
            // the cauldron.
            final FluidStack bucketFluid = fluidHandlerItem.drain(FluidType.BUCKET_VOLUME, SIMULATE);
            if (!bucketFluid.isEmpty())
            {
                return cauldronHandler.fill(bucketFluid, SIMULATE) >= FluidType.BUCKET_VOLUME;
            }

            final FluidStack cauldronFluid = cauldronHandler.drain(FluidType.BUCKET_VOLUME, SIMULATE);
            if (cauldronFluid.isEmpty())
            {
                return false;
            }
            return fluidHandlerItem.fill(cauldronFluid, SIMULATE) >= FluidType.BUCKET_VOLUME;
        }
        // A stack without an item fluid handler never transfers.
        return false;
    }

    private static ItemInteractionResult interactWithVanillaCauldron(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack)
    {
        // The client only predicts with simulation and never changes the world. SUCCESS versus
        // passing on to the default interaction follows that prediction.
        if (level.isClientSide())
        {
            return canTransferWithVanillaCauldron(stack, level, pos) ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        final IFluidHandler cauldronHandler = createVanillaCauldronFluidHandler(level, pos);
        // The use-cauldron statistic is awarded only when the TFC transfer reports that fluid
        // moved. Otherwise the click falls through to the default block interaction.
        if (FluidHelpers.transferBetweenBlockHandlerAndItem(stack, cauldronHandler, level, pos, FluidHelpers.with(player, hand)))
        {
            player.awardStat(Stats.USE_CAULDRON);
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * The same interaction goes into all three maps, so it runs whatever the cauldron holds. put
     * replaces any earlier entry for that item.
     */
    private static void registerForVanillaCauldrons(Item item, CauldronInteraction interaction)
    {
        CauldronInteraction.EMPTY.map().put(item, interaction);
        CauldronInteraction.WATER.map().put(item, interaction);
        CauldronInteraction.LAVA.map().put(item, interaction);
    }

    private static boolean isWater(Fluid fluid)
    {
        return fluid.isSame(Fluids.WATER);
    }

    private static boolean isLava(Fluid fluid)
    {
        return fluid.isSame(Fluids.LAVA);
    }

    /**
     * hasProperty is checked before getValue, because getValue throws for a state that lacks the
     * LEVEL property.
     */
    private static boolean isFullWaterCauldron(BlockState state)
    {
        return state.is(Blocks.WATER_CAULDRON)
            && state.hasProperty(LayeredCauldronBlock.LEVEL)
            && state.getValue(LayeredCauldronBlock.LEVEL) == FULL_CAULDRON_LEVEL;
    }

    /**
     * Matches water cauldrons whose level is 1 or 2, which fill may top up to full.
     */
    private static boolean isPartialWaterCauldron(BlockState state)
    {
        return state.is(Blocks.WATER_CAULDRON)
            && state.hasProperty(LayeredCauldronBlock.LEVEL)
            && state.getValue(LayeredCauldronBlock.LEVEL) < FULL_CAULDRON_LEVEL;
    }

    /**
     * Exposes a vanilla cauldron as a single bucket-sized tank. Only whole buckets of water or lava can be moved.
     */
    private record VanillaCauldronFluidHandler(Level level, BlockPos pos) implements SimpleFluidHandler
    {
        /**
         * Only a level-3 water cauldron or a lava cauldron counts as holding fluid, always exactly
         * one bucket. Partial water cauldrons and any other block report EMPTY. The tank index is
         * ignored.
         */
        @Override
        public FluidStack getFluidInTank(int tank)
        {
            final BlockState state = level.getBlockState(pos);
            if (isFullWaterCauldron(state))
            {
                return new FluidStack(Fluids.WATER, FluidType.BUCKET_VOLUME);
            }
            if (state.is(Blocks.LAVA_CAULDRON))
            {
                return new FluidStack(Fluids.LAVA, FluidType.BUCKET_VOLUME);
            }
            return FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank)
        {
            return FluidType.BUCKET_VOLUME;
        }

        /**
         * Checks only the fluid type, not what the cauldron holds right now. fill makes the real
         * decision.
         */
        @Override
        public boolean isFluidValid(int tank, FluidStack stack)
        {
            return isWater(stack.getFluid()) || isLava(stack.getFluid());
        }

        /**
         * All-or-nothing. Offers below 1000 mB are refused. Water fills an empty cauldron or a
         * partial water cauldron straight to level 3, and still reports 1000 even when topping up
         * from level 2. Lava fills only an empty cauldron. A 2000 mB offer is accepted as 1000.
         * The block changes only when action is EXECUTE.
         */
        @Override
        public int fill(FluidStack stack, FluidAction action)
        {
            final BlockState state = level.getBlockState(pos);
            if (stack.getAmount() < FluidType.BUCKET_VOLUME)
            {
                return 0;
            }
            if (isWater(stack.getFluid()) && (state.is(Blocks.CAULDRON) || isPartialWaterCauldron(state)))
            {
                if (action.execute())
                {
                    level.setBlockAndUpdate(pos, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, FULL_CAULDRON_LEVEL));
                }
                return FluidType.BUCKET_VOLUME;
            }
            if (isLava(stack.getFluid()) && state.is(Blocks.CAULDRON))
            {
                if (action.execute())
                {
                    level.setBlockAndUpdate(pos, Blocks.LAVA_CAULDRON.defaultBlockState());
                }
                return FluidType.BUCKET_VOLUME;
            }
            return 0;
        }

        /**
         * Never drains part of a bucket: a maxDrain of 500 returns EMPTY. On execute, the cauldron
         * is reset to an empty cauldron, and a copy of the reported bucket is returned.
         */
        @Override
        public FluidStack drain(int maxDrain, FluidAction action)
        {
            final FluidStack containedFluid = getFluidInTank(0);
            if (containedFluid.isEmpty() || maxDrain < FluidType.BUCKET_VOLUME)
            {
                return FluidStack.EMPTY;
            }
            if (action.execute())
            {
                level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
            }
            return containedFluid.copy();
        }
    }
}
