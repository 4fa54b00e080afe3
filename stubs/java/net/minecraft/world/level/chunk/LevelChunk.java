// Stand-in for Minecraft 1.21.1: LevelChunk, a loaded chunk of a level, seen through that level.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** The block entities of the level that stand in this chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> inChunk = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, blockEntity) -> {
            if (new ChunkPos(pos).equals(chunkPos)) {
                inChunk.put(pos, blockEntity);
            }
        });
        return inChunk;
    }
}
