// Stand-in for Minecraft 1.21.1: BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockState blockState;
    @Nullable
    private Level level;
    private boolean removed;
    private boolean changed;

    /**
     * Unlike Minecraft, which keeps the position and also takes a block entity type, this stub
     * drops pos.
     */
    protected BlockEntity(BlockPos pos, BlockState state) {
        this.blockState = state;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        this.removed = true;
    }

    /** Marks the block entity as needing to be saved. */
    public void setChanged() {
        this.changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
