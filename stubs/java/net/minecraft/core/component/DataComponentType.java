// Stand-in for Minecraft 1.21.1: DataComponentType, the type of a value kept on an item stack.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public final class DataComponentType<T> {
    @Nullable
    private final Codec<T> codec;

    private DataComponentType(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /** Null for a transient component, which is never saved. */
    @Nullable
    public Codec<T> codec() {
        return codec;
    }

    public static final class Builder<T> {
        @Nullable
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** Encoding is never cached here: stacks are not saved by the stand-in. */
        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec);
        }
    }
}
