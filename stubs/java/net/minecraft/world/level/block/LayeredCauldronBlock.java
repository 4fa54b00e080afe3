// Stand-in for Minecraft 1.21.1: LayeredCauldronBlock, a cauldron filled in three levels.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends AbstractCauldronBlock {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 3);

    /**
     * Minecraft's constructor also takes a precipitation type and block properties.
     */
    public LayeredCauldronBlock(CauldronInteraction.InteractionMap interactions) {
        super(interactions);
        registerDefaultState(new BlockState(this, Map.of(LEVEL, 1)));
    }
}
