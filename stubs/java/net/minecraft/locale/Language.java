// Stand-in for Minecraft 1.21.1: Language, the en_us translations of every assets/<namespace>/lang file.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Loads itself on the first getInstance here; Minecraft sets it when resources load.
 */
public final class Language {
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = load(MultiPackResourceManager.classpath(PackType.CLIENT_RESOURCES));
        }
        return instance;
    }

    public static synchronized void reload(ResourceManager resourceManager) {
        instance = load(resourceManager);
    }

    private static Language load(ResourceManager resourceManager) {
        Map<String, String> translations = new HashMap<>();
        for (String namespace : resourceManager.getNamespaces()) {
            // One file per namespace here; Minecraft merges every pack's file, later packs
            // overriding.
            Optional<Resource> resource = resourceManager.getResource(ResourceLocation.fromNamespaceAndPath(namespace, "lang/en_us.json"));
            if (resource.isEmpty()) {
                continue;
            }
            try (Reader reader = resource.get().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    translations.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (IOException exception) {
                // Minecraft logs an unreadable language file and goes on.
                throw new IllegalStateException("Failed to read language file of " + namespace, exception);
            }
        }
        return new Language(translations);
    }

    /** The key itself when it has no translation. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
