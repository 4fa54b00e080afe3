// Stand-in for Minecraft 1.21.1: SoundSource, the volume slider a sound belongs to.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, PLAYERS, NEUTRAL
}
