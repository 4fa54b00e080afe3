// Stand-in for Minecraft 1.21.1: FastColor, reading channels of packed colours.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ABGR32 {
        private ABGR32() {
        }

        public static int alpha(int color) {
            return color >>> 24;
        }

        public static int blue(int color) {
            return color >> 16 & 0xFF;
        }

        public static int green(int color) {
            return color >> 8 & 0xFF;
        }

        public static int red(int color) {
            return color & 0xFF;
        }
    }
}
