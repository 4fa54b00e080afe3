// Stand-in for Minecraft 1.21.1: ByteBufCodecs, the basic stream codecs.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Holds only a few of Minecraft's codecs; VAR_INT and FLOAT write the same bytes as the game's.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalStateException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public Float decode(ByteBuf buffer) {
            return buffer.readFloat();
        }

        @Override
        public void encode(ByteBuf buffer, Float value) {
            buffer.writeFloat(value);
        }
    };

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // No length cap here; Minecraft's STRING_UTF8 rejects strings over 32767 characters.
            int length = VAR_INT.decode(buffer);
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    private ByteBufCodecs() {
    }

    /** Sends the value in its codec's form (JSON text here), with the buffer's registries. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buffer) {
                // Minecraft's version carries an NBT tag, not JSON text, so the bytes differ.
                JsonElement json = JsonParser.parseString(STRING_UTF8.decode(buffer));
                return codec.parse(buffer.registryAccess().createSerializationContext(JsonOps.INSTANCE), json)
                        .getOrThrow(message -> new IllegalStateException("Failed to decode: " + message));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, T value) {
                JsonElement json = codec.encodeStart(buffer.registryAccess().createSerializationContext(JsonOps.INSTANCE), value)
                        .getOrThrow(message -> new IllegalStateException("Failed to encode: " + message));
                STRING_UTF8.encode(buffer, json.toString());
            }
        };
    }
}
