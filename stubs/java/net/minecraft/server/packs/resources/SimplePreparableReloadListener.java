// Stand-in for Minecraft 1.21.1: SimplePreparableReloadListener, prepare then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override
    public final void reload(ResourceManager resourceManager) {
        // Both steps run here in turn on the caller's thread, while the game prepares on a
        // background executor.
        T prepared = prepare(resourceManager, ProfilerFiller.INACTIVE);
        apply(prepared, resourceManager, ProfilerFiller.INACTIVE);
    }

    protected abstract T prepare(ResourceManager resourceManager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);
}
