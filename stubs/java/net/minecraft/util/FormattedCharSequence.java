// Stand-in for Minecraft 1.21.1: FormattedCharSequence, reduced to one line of plain text (no styling).
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The line's text. */
    String text();

    static FormattedCharSequence forward(String text) {
        return new Plain(text);
    }

    record Plain(String text) implements FormattedCharSequence {
    }
}
