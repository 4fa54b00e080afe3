/*
 * Keeps a per-dimension set of block positions that hold block entities. addChunk and removeChunk
 * add or drop every block entity position in a chunk. add and remove handle single positions.
 * snapshot returns a copy for iteration, and clear forgets every dimension.
 */
package com.brararen.tfcheattreatment.heattreatment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public final class HeatTreatmentContainerTracker
{
    private static final Map<ResourceKey<Level>, Set<BlockPos>> POSITIONS = new HashMap<>();

    private HeatTreatmentContainerTracker() {}

    public static void addChunk(ServerLevel level, LevelChunk chunk)
    {
        final Set<BlockPos> tracked = POSITIONS.computeIfAbsent(level.dimension(), key -> new HashSet<>());
        // Stores immutable positions so entries cannot change after they are put in the set.
        chunk.getBlockEntities().keySet().forEach(pos -> tracked.add(pos.immutable()));
    }

    public static void removeChunk(ServerLevel level, LevelChunk chunk)
    {
        final Set<BlockPos> tracked = POSITIONS.get(level.dimension());
        if (tracked == null)
        {
            return;
        }

        // The dimension's set stays in the map even when this leaves it empty.
        chunk.getBlockEntities().keySet().forEach(tracked::remove);
    }

    public static void add(ServerLevel level, BlockPos pos)
    {
        POSITIONS.computeIfAbsent(level.dimension(), key -> new HashSet<>()).add(pos.immutable());
    }

    public static void remove(ServerLevel level, BlockPos pos)
    {
        final Set<BlockPos> tracked = POSITIONS.get(level.dimension());
        if (tracked != null)
        {
            tracked.remove(pos);
        }
    }

    /**
     * Returns a new list, so callers can add or remove positions while iterating it. A dimension
     * never tracked gives an empty, immutable list.
     */
    public static List<BlockPos> snapshot(ServerLevel level)
    {
        final Set<BlockPos> tracked = POSITIONS.get(level.dimension());
        if (tracked == null)
        {
            return List.of();
        }

        return new ArrayList<>(tracked);
    }

    /**
     * Drops every dimension's set, not just its contents.
     */
    public static void clear()
    {
        POSITIONS.clear();
    }
}
