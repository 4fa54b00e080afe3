// Stand-in for Minecraft 1.21.1: PreparableReloadListener, run on every resource reload (here synchronously).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
