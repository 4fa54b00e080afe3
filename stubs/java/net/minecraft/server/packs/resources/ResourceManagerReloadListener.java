// Stand-in for Minecraft 1.21.1: ResourceManagerReloadListener, a reload listener with one step.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);

    @Override
    default void reload(ResourceManager resourceManager) {
        onResourceManagerReload(resourceManager);
    }
}
