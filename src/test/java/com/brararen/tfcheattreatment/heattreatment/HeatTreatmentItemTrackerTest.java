/*
 * Checks that the tracker's snapshot for a level lists only tracked item entities that are still
 * alive. An entity discarded after it was added is left out, and once the last one is discarded
 * the snapshot is empty.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.HostLauncher;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class HeatTreatmentItemTrackerTest {
    @Test
    void snapshotGivesTrackedLiveItemEntitiesAndDropsRemovedOnes() {
        ServerLevel level = HostLauncher.boot(List.of()).server.overworld();
        ItemEntity kept = new ItemEntity(level, 0, 100, 0, new ItemStack(Items.STICK));
        ItemEntity removed = new ItemEntity(level, 1, 100, 0, new ItemStack(Items.STICK));
        level.addFreshEntity(kept);
        level.addFreshEntity(removed);
        HeatTreatmentItemTracker.add(level, kept);
        HeatTreatmentItemTracker.add(level, removed);
        // This entity was tracked like the other, so the next assertion shows the snapshot drops
        // it because it was discarded.
        removed.discard();

        assertEquals(List.of(kept), HeatTreatmentItemTracker.snapshot(level));
        kept.discard();
        assertEquals(List.of(), HeatTreatmentItemTracker.snapshot(level));
        // The tracker is reached only through static calls, so it is cleared here to keep these
        // entries out of later tests on the same booted server.
        HeatTreatmentItemTracker.clear();
    }
}
