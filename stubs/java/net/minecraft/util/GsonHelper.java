// Stand-in for Minecraft 1.21.1: GsonHelper, strict JSON reading.
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static <T> T fromJson(Gson gson, Reader reader, Class<T> type) {
        try {
            JsonReader jsonReader = new JsonReader(reader);
            // STRICT goes beyond the game's non-lenient reader, so some JSON the game accepts
            // fails here.
            jsonReader.setStrictness(com.google.gson.Strictness.STRICT);
            T value = gson.getAdapter(type).read(jsonReader);
            if (value == null) {
                throw new JsonParseException("JSON data was null or empty");
            }
            return value;
        } catch (IOException exception) {
            throw new JsonParseException(exception);
        }
    }
}
