// Stand-in for Minecraft 1.21.1: TagLoader, reading data/<namespace>/tags/item/*.json into the item registry.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;

public final class TagLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DIRECTORY = "tags/item";

    private TagLoader() {
    }

    /** Each file lists item ids under "values"; an unknown id is logged and left out. */
    public static void loadAndBindItemTags(ResourceManager resourceManager) {
        Map<TagKey<Item>, Set<Item>> tags = new HashMap<>();
        // Only the last pack's file for a tag is read, whereas the game merges every pack's file
        // unless replace is set.
        resourceManager.listResources(DIRECTORY, id -> id.getPath().endsWith(".json")).forEach((fileId, resource) -> {
            String path = fileId.getPath();
            TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(fileId.getNamespace(),
                    path.substring(DIRECTORY.length() + 1, path.length() - ".json".length())));
            Set<Item> items = tags.computeIfAbsent(tag, key -> new HashSet<>());
            try (Reader reader = resource.openAsReader()) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    ResourceLocation itemId = ResourceLocation.parse(value.getAsString());
                    // An unknown id only drops that item; the game fails the whole tag.
                    BuiltInRegistries.ITEM.getOptional(itemId).ifPresentOrElse(items::add,
                            () -> LOGGER.error("Unknown item {} in tag {}", itemId, tag.location()));
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.error("Couldn't read tag {}", tag.location(), exception);
            }
        });
        BuiltInRegistries.ITEM.bindTags(tags);
    }
}
