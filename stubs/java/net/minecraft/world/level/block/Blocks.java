// Stand-in for Minecraft 1.21.1: Blocks, the vanilla blocks the mod and the stand-in host use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block WATER = register("water", new Block());
    public static final Block LAVA = register("lava", new Block());
    /**
     * Minecraft uses CauldronBlock here and LavaCauldronBlock below; this stub instantiates
     * AbstractCauldronBlock itself, which is abstract in the game.
     */
    public static final Block CAULDRON = register("cauldron", new AbstractCauldronBlock(CauldronInteraction.EMPTY));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(CauldronInteraction.WATER));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new AbstractCauldronBlock(CauldronInteraction.LAVA));
    public static final Block CHEST = register("chest", new ChestBlock());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
