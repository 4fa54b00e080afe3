// Stand-in for Minecraft 1.21.1: GuiGraphics, which here records the strings drawn instead of rendering.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** One drawString call: the text as shown, its top-left corner and its RGB colour. */
    public record DrawnString(String text, int x, int y, int color) {
    }

    private final List<DrawnString> drawnStrings = new ArrayList<>();

    /** Returns the x just after the text. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return record(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return record(font, text.text(), x, y, color);
    }

    private int record(Font font, String text, int x, int y, int color) {
        drawnStrings.add(new DrawnString(text, x, y, color));
        return x + font.width(text);
    }

    /** Every string drawn so far, in order. */
    public List<DrawnString> drawnStrings() {
        return Collections.unmodifiableList(drawnStrings);
    }
}
