// Stand-in for Minecraft 1.21.1: Registry, ids mapped to values.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

/**
 * register here is on every Registry; Minecraft declares it on WritableRegistry only.
 */
public interface Registry<T> extends HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    ResourceLocation getKey(T value);

    Optional<T> getOptional(@Nullable ResourceLocation id);

    @Nullable
    default T get(@Nullable ResourceLocation id) {
        return getOptional(id).orElse(null);
    }

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Holder.Reference<T> register(ResourceLocation id, T value);

    boolean isInTag(T value, TagKey<T> tag);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }
}
