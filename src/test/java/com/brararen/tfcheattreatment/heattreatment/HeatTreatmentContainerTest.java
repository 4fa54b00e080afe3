/*
 * Tests the tracker that watches placed containers in a server level and tempers quenched
 * toolheads inside them. A placement event adds a position. On every tenth game tick the tracker
 * scans its positions and drops those whose block entity is removed or has no item handler. It
 * replaces a quenched toolhead that has a snapshot and is at least 250 degrees with its output
 * item carrying a status. Chunk load adds containers back, while chunk unload and block break
 * remove them. Every test starts and ends with an empty tracker and air at its positions.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dries007.tfc.common.component.heat.HeatCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HeatTreatmentContainerTest {
    private static final ServerLevel LEVEL = HostLauncher.boot(List.of()).server.overworld();
    private static final Item Q = ModItems.QUENCHED_TOOLHEAD.get();
    private static final ResourceLocation HEAD = ResourceLocation.parse("tfc:metal/pickaxe_head/steel");
    private static final ResourceLocation PICKAXE = ResourceLocation.parse("tfc:metal/pickaxe/steel");
    /**
     * Positions placed by the current test, turned back to air in reset.
     */
    private final List<BlockPos> used = new ArrayList<>();

    @BeforeEach
    @AfterEach
    void reset() {
        used.forEach(pos -> LEVEL.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
        HeatTreatmentContainerTracker.clear();
    }

    @Test
    void placedChestTempersOnTheTenthTick() {
        ChestBlockEntity chest = place(200, Blocks.CHEST);
        chest.setItem(0, hot(Q, 250, true));
        // A stack of three with its own snapshot (quality 2, output PICKAXE) checks that only one
        // item of a stack is tempered.
        ItemStack three = hot(Q, 250, false).copyWithCount(3);
        three.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), new HeatTreatmentSnapshot(HEAD, HEAD, PICKAXE, 2, new HeatTreatmentFluidResult(HEAD, 1), List.of()));
        chest.setItem(1, three.copy());
        tickTo(0);
        assertEquals(HEAD, BuiltInRegistries.ITEM.getKey(chest.getItem(0).getItem()));
        assertEquals(new HeatTreatmentStatus(3), chest.getItem(0).get(ModDataComponents.HEAT_TREATMENT_STATUS.get()));
        assertTrue(chest.isChanged());
        // The two left over are dropped as the newest entity in the level, one block above the
        // chest; discarding it keeps it from lingering in the level.
        ItemEntity rest = (ItemEntity) LEVEL.entities().getLast();
        rest.discard();
        assertEquals(List.of(PICKAXE, 1, true, new BlockPos(200, 65, 0)), List.of(BuiltInRegistries.ITEM.getKey(chest.getItem(1).getItem()),
                chest.getItem(1).getCount(), ItemStack.matches(three.copyWithCount(2), rest.getItem()), rest.blockPosition()));
    }

    @Test
    void untouchedBeforeTenthTickBelowTemperingOrWithoutSnapshot() {
        ChestBlockEntity chest = place(201, Blocks.CHEST);
        // Aligning to remainder 0 first means the nine ticks to remainder 9 pass no scan.
        tickTo(0);
        chest.setItem(0, hot(Q, 250, true));
        tickTo(9);
        assertFalse(chest.isChanged());
        chest.setItem(0, hot(Q, 249, true));
        chest.setItem(1, hot(Q, 900, false));
        chest.setItem(2, hot(BuiltInRegistries.ITEM.get(HEAD), 900, true));
        // This tick reaches the next scan, where 249 degrees, a missing snapshot and a
        // non-quenched item are each left alone.
        LEVEL.tick();
        assertFalse(chest.isChanged());
    }

    @Test
    void scanDropsRemovedOrHandlerlessBlockEntities() {
        place(202, Blocks.CHEST).setRemoved();
        place(203, new Plain());
        place(204, Blocks.CHEST);
        tickTo(0);
        // The removed chest and the block without a handler are dropped in the scan, leaving only
        // the third position.
        assertEquals(List.of(used.get(2)), HeatTreatmentContainerTracker.snapshot(LEVEL));
    }

    @Test
    void chunkUnloadAndBreakStopScanning() {
        ChestBlockEntity unloaded = place(206, Blocks.CHEST);
        // Clearing here leaves the tracker knowing only the second chest, so the load event below
        // must bring the first back.
        HeatTreatmentContainerTracker.clear();
        ChestBlockEntity broken = place(240, Blocks.CHEST);
        LevelChunk chunk = new LevelChunk(LEVEL, new ChunkPos(used.get(0)));
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, LEVEL, false));
        assertEquals(Set.copyOf(used), Set.copyOf(HeatTreatmentContainerTracker.snapshot(LEVEL)));

        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk, LEVEL));
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(LEVEL, used.get(1), broken.getBlockState(), new ServerPlayer(LEVEL)));
        unloaded.setItem(0, hot(Q, 250, true));
        broken.setItem(0, hot(Q, 250, true));
        tickTo(0);
        // After unload and break, the next scan touches neither chest, although both hold a
        // temperable toolhead.
        assertFalse(unloaded.isChanged() || broken.isChanged());
    }

    private ChestBlockEntity place(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        used.add(pos);
        LEVEL.setBlockAndUpdate(pos, block.defaultBlockState());
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(LEVEL, pos, block.defaultBlockState(), null));
        // Returns null for blocks whose entity is not a chest, such as Plain.
        return LEVEL.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest : null;
    }

    private static ItemStack hot(Item item, float temperature, boolean snapshot) {
        ItemStack stack = new ItemStack(item);
        // Passing null removes the snapshot component, which gives a quenched toolhead with no
        // snapshot.
        stack.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), snapshot ? new HeatTreatmentSnapshot(
                ResourceLocation.parse("tfcheattreatment:steel_pickaxe_head"), HEAD, HEAD, 3,
                new HeatTreatmentFluidResult(ResourceLocation.parse("tfc:metal/steel"), 100), List.of()) : null);
        HeatCapability.setTemperature(stack, temperature);
        return stack;
    }

    private static void tickTo(int remainder) {
        // The do-while ticks at least once, so at time 20 a call with remainder 0 runs ten ticks
        // to 30 instead of none.
        do {
            LEVEL.tick();
        } while (LEVEL.getGameTime() % 10 != remainder);
    }

    /**
     * A block whose entity exposes no item handler, which the scan should drop.
     */
    private static final class Plain extends Block implements EntityBlock {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new BlockEntity(pos, state) {};
        }
    }
}
