/*
 * Keeps, per dimension, the ids of item entities registered through add, so callers can later
 * fetch those entities without scanning the whole level. All state lives in one static map shared
 * by every call. Snapshot resolves each id against the level and prunes ids whose entity is gone,
 * while clear empties every dimension at once.
 */
package com.brararen.tfcheattreatment.heattreatment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public final class HeatTreatmentItemTracker {
    /**
     * Maps a dimension key to its tracked entity ids; a dimension's set is created on its first
     * add.
     */
    private static final Map<ResourceKey<Level>, Set<Integer>> ENTITY_IDS = new HashMap<>();

    private HeatTreatmentItemTracker() {
    }

    public static void add(ServerLevel level, ItemEntity itemEntity) {
        // A HashSet ignores a repeated add of the same id, so the entity appears once in
        // snapshots.
        ENTITY_IDS.computeIfAbsent(level.dimension(), ignored -> new HashSet<>()).add(itemEntity.getId());
    }

    public static void remove(ServerLevel level, int entityId) {
        // A dimension that never had an add has no set, which makes remove a no-op.
        Set<Integer> trackedIds = ENTITY_IDS.get(level.dimension());
        if (trackedIds != null) {
            trackedIds.remove(entityId);
        }
    }

    public static List<ItemEntity> snapshot(ServerLevel level) {
        Set<Integer> trackedIds = ENTITY_IDS.get(level.dimension());
        if (trackedIds == null || trackedIds.isEmpty()) {
            return List.of();
        }

        List<ItemEntity> itemEntities = new ArrayList<>(trackedIds.size());
        // Removals are applied after the loop, since removing from trackedIds while iterating it
        // would throw ConcurrentModificationException.
        List<Integer> toRemove = new ArrayList<>();

        // Ids whose entity is gone or removed are pruned from the tracked set.
        for (int entityId : trackedIds) {
            Entity entity = level.getEntity(entityId);
            // An id that now resolves to a non-item entity also fails this check and is pruned.
            if (entity instanceof ItemEntity itemEntity && !itemEntity.isRemoved()) {
                itemEntities.add(itemEntity);
            } else {
                toRemove.add(entityId);
            }
        }

        trackedIds.removeAll(toRemove);
        return itemEntities;
    }

    public static void clear() {
        ENTITY_IDS.clear();
    }
}
