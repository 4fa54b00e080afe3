// Stand-in for Minecraft 1.21.1: CauldronInteraction, what using an item on a cauldron does.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Maps start empty here, without Minecraft's vanilla interactions or their pass-through default.
 */
public interface CauldronInteraction {
    InteractionMap EMPTY = new InteractionMap("empty", new HashMap<>());
    InteractionMap WATER = new InteractionMap("water", new HashMap<>());
    InteractionMap LAVA = new InteractionMap("lava", new HashMap<>());

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
