// Stand-in for Minecraft 1.21.1: AbstractCauldronBlock, using an item on it runs its interaction map.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class AbstractCauldronBlock extends Block {
    private final CauldronInteraction.InteractionMap interactions;

    public AbstractCauldronBlock(CauldronInteraction.InteractionMap interactions) {
        this.interactions = interactions;
    }

    /** Without an interaction for the item, the block's default use runs. */
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        CauldronInteraction interaction = interactions.map().get(stack.getItem());
        return interaction == null ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : interaction.interact(state, level, pos, player, hand, stack);
    }
}
