/*
 * Maps a heat treatment quality number to display colors: a chat formatting for tooltips and an
 * RGB int for JEI text. Qualities 2, 3 and 4 get green, aqua and gold shades in both. Any other
 * value, including 0, 1 or out-of-range numbers, falls back to gray.
 */
package com.brararen.tfcheattreatment.heattreatment;

import net.minecraft.ChatFormatting;

public final class HeatTreatmentQualityPresentation {
    public static final int DEFAULT_JEI_TEXT_COLOR = 0x404040;

    private static final int SUCCESS_JEI_TEXT_COLOR = 0x55FF55;
    private static final int PRECISE_JEI_TEXT_COLOR = 0x55FFFF;
    private static final int PERFECT_JEI_TEXT_COLOR = 0xFFAA00;

    private HeatTreatmentQualityPresentation() {
    }

    public static ChatFormatting tooltipStyleForQuality(int quality) {
        return switch (quality) {
            case 2 -> ChatFormatting.GREEN;
            case 3 -> ChatFormatting.AQUA;
            case 4 -> ChatFormatting.GOLD;
            default -> ChatFormatting.GRAY;
        };
    }

    public static int jeiTextColorForQuality(int quality) {
        return switch (quality) {
            case 2 -> SUCCESS_JEI_TEXT_COLOR;
            case 3 -> PRECISE_JEI_TEXT_COLOR;
            case 4 -> PERFECT_JEI_TEXT_COLOR;
            default -> DEFAULT_JEI_TEXT_COLOR;
        };
    }
}
