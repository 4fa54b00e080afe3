// Stand-in for Minecraft 1.21.1: ParticleTypes, the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");

    private ParticleTypes() {
    }

    public record SimpleParticleType(String name) implements ParticleOptions {
    }
}
