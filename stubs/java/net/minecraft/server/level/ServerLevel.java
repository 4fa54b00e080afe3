// Stand-in for Minecraft 1.21.1: ServerLevel, a level the server ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Every particle burst sent, oldest first, for whoever plays the host to read. */
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess(), server.getRecipeManager());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        return super.addFreshEntity(entity);
    }

    /** One game tick: the clock advances, each live entity ticks, then the level tick is posted. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            if (!entity.isRemoved()) {
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /**
     * No packet reaches any player here; the burst is only recorded and the count is every player
     * in the level, whereas the game sends to each player in range and counts those.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return players.size();
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
    }
}
