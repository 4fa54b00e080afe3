// Stand-in for Minecraft 1.21.1: MinecraftServer, one overworld, its data packs and its lifecycle events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final RegistryAccess.Frozen registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(Enchantments.createRegistry()));
    private final RecipeManager recipeManager = new RecipeManager();
    private final List<Path> dataPacks;
    private final ServerLevel overworld;

    /** Each data pack is a folder holding data/; the classpath's data comes first. */
    public MinecraftServer(List<Path> dataPacks) {
        this.dataPacks = List.copyOf(dataPacks);
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** The world's data is loaded before the server runs, as in the game; then it starts. */
    public void start() {
        reloadResources();
        ServerLifecycleHooks.handleServerAboutToStart(this);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** A data load: the reload listeners mods add run (prepare, then apply), item tags are bound, then TagsUpdatedEvent. */
    public void reloadResources() {
        ResourceManager resourceManager = MultiPackResourceManager.classpath(PackType.SERVER_DATA, dataPacks.toArray(Path[]::new));
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(new ReloadableServerResources(recipeManager), registryAccess));
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(resourceManager);
        }
        TagLoader.loadAndBindItemTags(resourceManager);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess, false, false));
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
