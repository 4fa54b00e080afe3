// Stand-in for Minecraft 1.21.1: HolderLookup, read access to registries.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

/**
 * Only get and lookup exist here; Minecraft's lookups also list elements and tags.
 */
public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
        }

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
