// Stand-in for Minecraft 1.21.1: Minecraft, the client: its level, connection, font, renderers and resources.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    public final Font font = new Font();
    @Nullable
    private ClientPacketListener connection;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemColors itemColors = new ItemColors();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final List<Path> resourcePacks = new ArrayList<>();
    private ResourceManager resourceManager = MultiPackResourceManager.classpath(PackType.CLIENT_RESOURCES);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Joining or leaving a server; null when not connected. */
    public void setConnection(@Nullable ClientPacketListener connection) {
        this.connection = connection;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        // Builds a new dispatcher on each call, where the game returns its single shared one.
        return new BlockEntityRenderDispatcher();
    }

    public EntityModelSet getEntityModels() {
        // Builds a fresh model set on each call, where the game returns its single shared one.
        return new EntityModelSet();
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        reloadListeners.add(listener);
    }

    /** Adds a resource pack folder (holding assets/), as selecting one in the game does; takes effect on reload. */
    public void addResourcePack(Path pack) {
        resourcePacks.add(pack);
    }

    /** Rebuilds the resources from the classpath and the packs, then runs every reload listener. */
    public void reloadResourcePacks() {
        // The whole reload runs at once on the calling thread and returns nothing, while the game
        // reloads in the background and returns a future.
        resourceManager = MultiPackResourceManager.classpath(PackType.CLIENT_RESOURCES, resourcePacks.toArray(Path[]::new));
        Language.reload(resourceManager);
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }
}
