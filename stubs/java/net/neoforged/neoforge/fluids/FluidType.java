// Stand-in for NeoForge 21.1: FluidType, holding the size of a bucket.
package net.neoforged.neoforge.fluids;

public final class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    private FluidType() {
    }
}
