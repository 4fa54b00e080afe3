// Stand-in for Minecraft 1.21.1: Font, measuring and wrapping text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * A stand-in simplification: every character (code point) is GLYPH_WIDTH = 6 px wide, with no
 * per-glyph widths and no bold or font spacing.
 */
public class Font {
    public static final int GLYPH_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /**
     * Wraps the text on spaces so each line fits maxWidth, breaking at every '\n'. A word wider
     * than maxWidth stands alone on its own line; the space at a break is dropped. "" gives one
     * empty line.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String current = null;
            for (String word : paragraph.split(" ", -1)) {
                if (current == null) {
                    current = word;
                } else if (width(current + " " + word) <= maxWidth) {
                    current = current + " " + word;
                } else {
                    lines.add(FormattedCharSequence.forward(current));
                    current = word;
                }
            }
            lines.add(FormattedCharSequence.forward(current));
        }
        return lines;
    }
}
