/*
 * Tests carrying heat-treatment results over to crafted tools. On a server tick, the result slot
 * of the player's open crafting menu receives the enchantments and status of the only tagged head
 * in the grid. A set-slot packet is sent only when that changed the result, and the item-crafted
 * event applies the same to the crafted stack. Two tagged sources, or none, leave the result
 * alone, and an unenchanted head passes on only its status. Packets are read from the player
 * connection's recorded list.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcheattreatment.registry.ModDataComponents;

import host.HostLauncher;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HeatTreatmentCraftingTest {
    private static final ServerLevel LEVEL = HostLauncher.boot(List.of()).server.overworld();
    private static final HeatTreatmentStatus STATUS = new HeatTreatmentStatus(3);
    private final ServerPlayer player = new ServerPlayer(LEVEL);
    /**
     * This is the connection's own list, so clearing it in preview also resets what the connection
     * has recorded.
     */
    private final List<Packet<?>> sent = player.connection.sentPackets;

    @AfterEach
    void leave() {
        // Removing the player keeps later ticks from processing it.
        LEVEL.players().remove(player);
        player.discard();
    }

    @Test
    void oneTemperedHeadPassesEnchantmentsAndStatusToPreviewAndCraft() {
        LEVEL.addFreshEntity(player);
        ItemStack head = graded("tfc:metal/pickaxe_head/steel", true);
        CraftingMenu menu = new CraftingMenu(1);
        ItemStack preview = preview(menu, head, item("minecraft:stick"));
        assertEquals(head.get(DataComponents.ENCHANTMENTS), preview.get(DataComponents.ENCHANTMENTS));
        assertEquals(STATUS, preview.get(ModDataComponents.HEAT_TREATMENT_STATUS.get()));
        assertEquals(1, sent.size());
        // One packet for slot 0 carries the preview, and the menu's remote copy is updated to
        // match.
        ClientboundContainerSetSlotPacket packet = (ClientboundContainerSetSlotPacket) sent.get(0);
        assertEquals(0, packet.slot());
        assertTrue(ItemStack.matches(preview, packet.getItem()));
        assertTrue(ItemStack.matches(preview, menu.getRemoteSlot(0)));

        ItemStack crafted = item("tfc:metal/pickaxe/steel");
        // The efficiency already on the crafted tool is replaced by the head's enchantments, not
        // merged with them.
        EnchantmentHelper.updateEnchantments(crafted, m -> m.set(enchantment("efficiency"), 1));
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, menu.getSlot(1).container));
        assertEquals(head.get(DataComponents.ENCHANTMENTS), crafted.get(DataComponents.ENCHANTMENTS));
        assertEquals(STATUS, crafted.get(ModDataComponents.HEAT_TREATMENT_STATUS.get()));
    }

    @Test
    void nothingTransfersOrIsSentWithoutExactlyOneTaggedSourceOrAChange() {
        LEVEL.addFreshEntity(player);
        ItemStack steel = graded("tfc:metal/pickaxe_head/steel", true);
        ItemStack twoSources = preview(new CraftingMenu(1), steel, graded("tfc:metal/pickaxe_head/red_steel", true));
        // The stick has status and enchantments but is not a tagged head, so the grid has no
        // source.
        ItemStack untagged = preview(new CraftingMenu(1), graded("minecraft:stick", true));
        for (ItemStack result : List.of(twoSources, untagged)) {
            assertNull(result.get(DataComponents.ENCHANTMENTS));
            assertNull(result.get(ModDataComponents.HEAT_TREATMENT_STATUS.get()));
        }
        // An unchanged result sends nothing.
        assertEquals(0, sent.size());
        preview(new CraftingMenu(1), steel);
        LEVEL.tick();
        // The steel head alone changes the result once; the extra tick sends no second packet,
        // because the remote slot already matches.
        assertEquals(1, sent.size());
    }

    @Test
    void inventoryPreviewSkipsPlainTaggedHeadsAndTakesStatusAlone() {
        LEVEL.addFreshEntity(player);
        // The 2x2 inventory grid holds a head without status, which is skipped, and an unenchanted
        // graded head, which gives status only.
        ItemStack preview = preview(player.inventoryMenu, item("tfc:metal/pickaxe_head/wrought_iron"),
                graded("tfc:metal/pickaxe_head/steel", false));
        assertEquals(STATUS, preview.get(ModDataComponents.HEAT_TREATMENT_STATUS.get()));
        assertNull(preview.get(DataComponents.ENCHANTMENTS));
        assertEquals(1, sent.size());
    }

    private ItemStack preview(AbstractContainerMenu menu, ItemStack... grid) {
        for (int i = 0; i < grid.length; i++) {
            menu.getSlot(i + 1).set(grid[i]);
        }
        // The result slot gets a plain steel pickaxe, so any components it has after the tick came
        // from the transfer.
        menu.getSlot(0).set(item("tfc:metal/pickaxe/steel"));
        player.containerMenu = menu;
        sent.clear();
        LEVEL.tick();
        return menu.getSlot(0).getItem();
    }

    private static ItemStack graded(String id, boolean enchanted) {
        ItemStack stack = item(id);
        if (enchanted) {
            EnchantmentHelper.updateEnchantments(stack, m -> m.set(enchantment("unbreaking"), 2));
        }
        stack.set(ModDataComponents.HEAT_TREATMENT_STATUS.get(), STATUS);
        return stack;
    }

    private static ItemStack item(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    private static Holder<Enchantment> enchantment(String name) {
        return LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name))).orElseThrow();
    }
}
