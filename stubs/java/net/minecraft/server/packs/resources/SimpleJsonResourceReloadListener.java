// Stand-in for Minecraft 1.21.1: SimpleJsonResourceReloadListener, reading a folder of JSON files.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.slf4j.Logger;

/**
 * Unlike the game's class, this one takes no Gson or folder and does not implement prepare, so
 * subclasses must call scanDirectory themselves.
 */
public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Files data/<ns>/<directory>/<path>.json become ns:path; a file that does not parse is logged and skipped. */
    public static void scanDirectory(ResourceManager resourceManager, String directory, Gson gson, Map<ResourceLocation, JsonElement> output) {
        String prefix = directory + "/";
        resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((fileId, resource) -> {
            String path = fileId.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(fileId.getNamespace(), path.substring(prefix.length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                JsonElement json = GsonHelper.fromJson(gson, reader, JsonElement.class);
                if (output.putIfAbsent(id, json) != null) {
                    throw new IllegalStateException("Duplicate data file ignored with ID " + id);
                }
            } catch (IllegalArgumentException | IOException | JsonParseException exception) {
                LOGGER.error("Couldn't parse data file {} from {}", id, fileId, exception);
            }
        });
    }
}
