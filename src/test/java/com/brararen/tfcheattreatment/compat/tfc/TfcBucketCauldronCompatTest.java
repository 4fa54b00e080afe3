/*
 * Uses TFC buckets on vanilla cauldrons by calling the cauldron block's item-use hook, both in the
 * server overworld and in a bare client level. Each test checks the resulting block state, the
 * fluid in the bucket's fluid handler, the use-cauldron statistic and the interaction result. A
 * full 1000 mB water bucket fills an empty cauldron to level 3, and an empty bucket drains a level
 * 3 cauldron back. Lava into water, or an empty bucket on a level 2 cauldron, passes to the
 * block's default handling with nothing changed. All tests share one position, reset to air after
 * each.
 */
package com.brararen.tfcheattreatment.compat.tfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostLauncher;

import java.util.List;

import net.dries007.tfc.common.items.TFCItems;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TfcBucketCauldronCompatTest {
    private static final BlockPos POS = new BlockPos(300, 64, 0);
    private final MinecraftServer server = HostLauncher.boot(List.of()).server;
    private final Level level = server.overworld();

    @AfterEach
    void clearBlock() {
        // Clearing after every test keeps a cauldron left by one test from changing the next
        // test's first use.
        level.setBlockAndUpdate(POS, Blocks.AIR.defaultBlockState());
    }

    @Test
    void woodenBucketEmptiesIntoAnEmptyCauldronAndTakesTheWaterBack() {
        Player player = holding(level, bucketOf(TFCItems.WOODEN_BUCKET.get(), Fluids.WATER));
        level.setBlockAndUpdate(POS, Blocks.CAULDRON.defaultBlockState());

        // The first use empties the bucket into the cauldron, which reaches full level 3 and
        // counts one use.
        assertEquals(ItemInteractionResult.SUCCESS, use(level, player));
        assertEquals(Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3), level.getBlockState(POS));
        assertTrue(fluidIn(player).isEmpty());
        assertEquals(1, player.getStat(Stats.USE_CAULDRON));

        // The same, now empty, bucket drains the full cauldron back to 1000 mB, and the statistic
        // reaches 2.
        assertEquals(ItemInteractionResult.SUCCESS, use(level, player));
        assertEquals(Blocks.CAULDRON.defaultBlockState(), level.getBlockState(POS));
        assertEquals(new FluidStack(Fluids.WATER, 1000), fluidIn(player));
        assertEquals(2, player.getStat(Stats.USE_CAULDRON));
    }

    @Test
    void refusedTransfersPassToTheBlock() {
        BlockState water = Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3);
        level.setBlockAndUpdate(POS, water);
        Player lava = holding(level, bucketOf(TFCItems.RED_STEEL_BUCKET.get(), Fluids.LAVA));
        // Lava is refused by a water cauldron, so both block and bucket stay as they were.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(level, lava));
        assertEquals(water, level.getBlockState(POS));
        assertEquals(new FluidStack(Fluids.LAVA, 1000), fluidIn(lava));

        // A level 2 cauldron cannot fill a bucket, so the empty bucket is refused as well and no
        // use is counted.
        BlockState partial = water.setValue(LayeredCauldronBlock.LEVEL, 2);
        level.setBlockAndUpdate(POS, partial);
        Player empty = holding(level, new ItemStack(TFCItems.BLUE_STEEL_BUCKET.get()));
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(level, empty));
        assertEquals(partial, level.getBlockState(POS));
        assertEquals(0, empty.getStat(Stats.USE_CAULDRON));
    }

    @Test
    void clientOnlyPredictsTheOutcome() {
        // The client level shares the server's registries and recipes, but the tests expect it to
        // apply no transfer.
        Level client = new ClientLevel(server.registryAccess(), server.getRecipeManager());
        client.setBlockAndUpdate(POS, Blocks.CAULDRON.defaultBlockState());
        Player water = holding(client, bucketOf(TFCItems.BLUE_STEEL_BUCKET.get(), Fluids.WATER));
        // Success is reported, yet the block, bucket and statistic are all left unchanged.
        assertEquals(ItemInteractionResult.SUCCESS, use(client, water));
        assertEquals(Blocks.CAULDRON.defaultBlockState(), client.getBlockState(POS));
        assertEquals(new FluidStack(Fluids.WATER, 1000), fluidIn(water));
        assertEquals(0, water.getStat(Stats.USE_CAULDRON));
        // An empty bucket on an empty cauldron still passes, so the client predicts refusals as
        // well as successes.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(client, holding(client, new ItemStack(TFCItems.WOODEN_BUCKET.get()))));
    }

    private static ItemStack bucketOf(Item item, Fluid fluid) {
        ItemStack bucket = new ItemStack(item);
        // The bucket's item fluid handler is filled for real, so the test starts from a bucket
        // holding 1000 mB.
        bucket.getCapability(Capabilities.FluidHandler.ITEM).fill(new FluidStack(fluid, 1000), IFluidHandler.FluidAction.EXECUTE);
        return bucket;
    }

    private static Player holding(Level level, ItemStack stack) {
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    private static ItemInteractionResult use(Level level, Player player) {
        BlockState state = level.getBlockState(POS);
        // The hook reads the main-hand stack on each call, so a second call sees the bucket as the
        // first one left it.
        return ((AbstractCauldronBlock) state.getBlock()).useItemOn(player.getItemInHand(InteractionHand.MAIN_HAND), state, level, POS, player, InteractionHand.MAIN_HAND);
    }

    private static FluidStack fluidIn(Player player) {
        // Tank 0 is read, which holds the bucket's whole content.
        return player.getItemInHand(InteractionHand.MAIN_HAND).getCapability(Capabilities.FluidHandler.ITEM).getFluidInTank(0);
    }
}
