// Stand-in for Minecraft 1.21.1: Player, with hands, custom stats and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu = new InventoryMenu(0);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<ResourceLocation, Integer> customStats = new HashMap<>();
    /** Stacks that went to the inventory beside the hands. */
    public final List<ItemStack> inventory = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public boolean addItem(ItemStack stack) {
        // Always accepts and keeps the stack object as given; Minecraft's merges it into slots,
        // empties it, and can return false when the inventory is full.
        return inventory.add(stack);
    }

    public void awardStat(ResourceLocation stat) {
        customStats.merge(stat, 1, Integer::sum);
    }

    public int getStat(ResourceLocation stat) {
        return customStats.getOrDefault(stat, 0);
    }
}
