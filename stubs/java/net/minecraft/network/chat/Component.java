// Stand-in for Minecraft 1.21.1: Component, a text that may be translated.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translations resolved. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
