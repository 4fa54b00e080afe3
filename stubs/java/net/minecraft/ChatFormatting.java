// Stand-in for Minecraft 1.21.1: ChatFormatting, text colours and styles.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    ITALIC(null);

    @Nullable
    private final Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }
}
