// Stand-in for NeoForge 21.1: ChunkEvent, chunks loading and unloading.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;
    private final Level level;

    protected ChunkEvent(ChunkAccess chunk, Level level) {
        this.chunk = chunk;
        this.level = level;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public Level getLevel() {
        return level;
    }

    public static class Load extends ChunkEvent {
        /**
         * The newChunk flag is dropped, unlike NeoForge, where isNewChunk reports it.
         */
        public Load(ChunkAccess chunk, Level level, boolean newChunk) {
            super(chunk, level);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk, Level level) {
            super(chunk, level);
        }
    }
}
