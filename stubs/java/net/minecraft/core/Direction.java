// Stand-in for Minecraft 1.21.1: Direction, the side a block capability is asked from.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
