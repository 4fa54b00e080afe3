// Stand-in for Minecraft 1.21.1: MappedRegistry, the plain registry implementation, with tags.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

/**
 * Registers at any time, with no freezing, unlike Minecraft's registries, which reject writes once
 * frozen.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, Set<T>> tags = Map.of();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, id);
        return holder;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.location()));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return getHolder(key);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** Replaces every tag of this registry, as a data load binds them. */
    public void bindTags(Map<TagKey<T>, Set<T>> tags) {
        this.tags = Map.copyOf(tags);
    }

    @Override
    public boolean isInTag(T value, TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
