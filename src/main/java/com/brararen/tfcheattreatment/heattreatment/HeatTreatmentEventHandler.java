/*
 * Turns hot forged items into heat-treated tools on the server. A matching item dropped into or
 * onto a quench block becomes a quenched toolhead, or a broken one if it is overheated. A quenched
 * toolhead heated to the tempering temperature, lying on the ground or inside a tracked block,
 * becomes the output item named in its snapshot, with that snapshot's enchantments and quality.
 * Crafting copies enchantments and status from one qualifying ingredient onto the result, and open
 * crafting previews are updated and resent each level tick. A reload listener stages rule state,
 * which is activated on tag reload or server start; chunk and block events keep the container
 * tracker that the periodic scan walks.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.brararen.tfcheattreatment.TfcHeatTreatment;
import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItemTags;
import com.brararen.tfcheattreatment.registry.ModItems;

import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.component.forge.ForgingBonus;
import net.dries007.tfc.common.component.forge.ForgingBonusComponent;
import net.dries007.tfc.common.component.heat.HeatCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class HeatTreatmentEventHandler
{
    /**
     * Game ticks between container scans: onLevelTick scans only when game time is a multiple of
     * this, so with 10 a toolhead that reaches tempering heat inside a chest waits up to 10 ticks.
     */
    private static final int CONTAINER_SCAN_INTERVAL = 10;
    /**
     * Feedback settings: playQuenchFeedback takes one sound and volume pair per outcome (0.6 for
     * success, 0.8 for overheat) and shares the source, pitch and smoke values below.
     */
    static final SoundEvent SUCCESSFUL_QUENCH_SOUND = SoundEvents.LAVA_EXTINGUISH;
    static final SoundEvent OVERHEATED_QUENCH_SOUND = SoundEvents.ANVIL_LAND;
    private static final SoundSource QUENCH_FEEDBACK_SOUND_SOURCE = SoundSource.BLOCKS;
    private static final float SUCCESSFUL_QUENCH_SOUND_VOLUME = 0.6F;
    private static final float OVERHEATED_QUENCH_SOUND_VOLUME = 0.8F;
    private static final float QUENCH_FEEDBACK_SOUND_PITCH = 1.0F;
    /**
     * Smoke burst parameters handed to sendParticles: particle count, per-axis offsets around the
     * centre point, then particle speed.
     */
    private static final int QUENCH_SMOKE_COUNT = 8;
    private static final double QUENCH_SMOKE_X_SPREAD = 0.15D;
    private static final double QUENCH_SMOKE_Y_SPREAD = 0.1D;
    private static final double QUENCH_SMOKE_Z_SPREAD = 0.15D;
    private static final double QUENCH_SMOKE_SPEED = 0.02D;

    /**
     * Only static members; never instantiated.
     */
    private HeatTreatmentEventHandler()
    {
    }

    /**
     * Must be given the bus that fires these game events. The tag listener runs at HIGH priority
     * so staged rules are activated before normal-priority listeners of TagsUpdatedEvent.
     */
    public static void register(IEventBus eventBus)
    {
        eventBus.addListener(HeatTreatmentEventHandler::onAddReloadListener);
        eventBus.addListener(EventPriority.HIGH, HeatTreatmentEventHandler::onTagsUpdated);
        eventBus.addListener(HeatTreatmentEventHandler::onItemCrafted);
        eventBus.addListener(HeatTreatmentEventHandler::onEntityTick);
        eventBus.addListener(HeatTreatmentEventHandler::onLevelTick);
        eventBus.addListener(HeatTreatmentEventHandler::onChunkLoad);
        eventBus.addListener(HeatTreatmentEventHandler::onChunkUnload);
        eventBus.addListener(HeatTreatmentEventHandler::onBlockPlace);
        eventBus.addListener(HeatTreatmentEventHandler::onBlockBreak);
        eventBus.addListener(HeatTreatmentEventHandler::onServerStarted);
        eventBus.addListener(HeatTreatmentEventHandler::onServerStopped);
    }

    private static void onAddReloadListener(AddReloadListenerEvent event)
    {
        // The listener gets this reload's server resources and registry access; what it stages is
        // activated later by maybeActivateStagedState.
        event.addListener(new HeatTreatmentReloadListener(event.getServerResources(), event.getRegistryAccess()));
    }

    private static void onTagsUpdated(TagsUpdatedEvent event)
    {
        handleTagsUpdated(event);
    }

    /**
     * Package-visible entry running the same logic as the registered listener, so tests can drive
     * it without an event bus.
     */
    static void handleTagsUpdatedForTesting(TagsUpdatedEvent event)
    {
        handleTagsUpdated(event);
    }

    private static void handleTagsUpdated(TagsUpdatedEvent event)
    {
        // Only a server data load that should update static data proceeds; client-side tag syncs
        // and other causes return at once.
        if (event.getUpdateCause() != TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD || !event.shouldUpdateStaticData())
        {
            return;
        }
        // With no staged state there is nothing to activate, and the server lookup is skipped.
        if (HeatTreatmentRuleManager.getStagedState().isEmpty())
        {
            return;
        }
        // The event carries registry access but no recipe manager, so that comes from the current
        // server; with no server the staged state is not activated here and remains for
        // onServerStarted.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
        {
            HeatTreatmentRuleManager.LOGGER.warn("Skipping staged heat treatment activation because no current server is available during tag reload.");
            return;
        }
        maybeActivateStagedState(event.getRegistryAccess(), server.getRecipeManager(), "TagsUpdated");
    }

    private static void onServerStarted(ServerStartedEvent event)
    {
        // Second activation point, covering a start where tag reload activated nothing; if nothing
        // is staged it returns at once.
        maybeActivateStagedState(event.getServer().registryAccess(), event.getServer().getRecipeManager(), "ServerStarted");
    }

    /**
     * Shared by both activation paths; activationContext only labels log lines. Outcomes:
     * activated logs the generated counts, unsuccessful warns with the rule count kept active,
     * successful but not activated logs nothing.
     */
    private static void maybeActivateStagedState(RegistryAccess registryAccess, RecipeManager recipeManager, String activationContext)
    {
        if (HeatTreatmentRuleManager.getStagedState().isEmpty())
        {
            return;
        }
        HeatTreatmentReloadListener.ApplyResult applyResult =
                HeatTreatmentReloadListener.activateStagedState(registryAccess, recipeManager);
        if (applyResult.activated())
        {
            HeatTreatmentRuleManager.LOGGER.info("{}: resolved melt amounts, injected {} heating recipe(s) and {} display recipe(s).",
                    activationContext, applyResult.generatedRecipeCount(), applyResult.generatedDisplayRecipeCount());
            return;
        }
        if (!applyResult.successful())
        {
            HeatTreatmentRuleManager.LOGGER.warn("{} activation failed; retained {} active rule(s).",
                    activationContext, applyResult.activeState().ruleCount());
        }
    }

    private static void onItemCrafted(PlayerEvent.ItemCraftedEvent event)
    {
        // Transfers enchantments and status from a single qualifying grid ingredient onto what the
        // player took out.
        maybeApplyCraftedToolheadEnchantments(event.getCrafting(), event.getInventory());
    }

    private static void onEntityTick(EntityTickEvent.Post event)
    {
        // Only item entities in server levels are handled, after each entity tick.
        if (!(event.getEntity() instanceof ItemEntity itemEntity) || !(itemEntity.level() instanceof ServerLevel serverLevel))
        {
            return;
        }
        ItemStack stack = itemEntity.getItem();
        if (stack.isEmpty())
        {
            return;
        }
        // Quenched toolheads can only be tempered, broken ones get no further handling, and any
        // other stack is a candidate for quenching.
        if (stack.is(ModItems.QUENCHED_TOOLHEAD.get()))
        {
            tryTemperQuenchedItem(itemEntity, serverLevel);
            return;
        }
        if (stack.is(ModItems.BROKEN_TOOLHEAD.get()))
        {
            return;
        }
        tryQuenchSourceItem(itemEntity, serverLevel);
    }

    private static void onLevelTick(LevelTickEvent.Post event)
    {
        if (!(event.getLevel() instanceof ServerLevel serverLevel))
        {
            return;
        }

        // Previews are synced every tick, while containers are scanned only every
        // CONTAINER_SCAN_INTERVAL ticks.
        syncOpenCraftingPreviews(serverLevel);
        if (serverLevel.getGameTime() % CONTAINER_SCAN_INTERVAL != 0L)
        {
            return;
        }
        // processContainer may remove the visited position from the tracker during this loop.
        for (BlockPos pos : HeatTreatmentContainerTracker.snapshot(serverLevel))
        {
            processContainer(serverLevel, pos);
        }
    }

    private static void syncOpenCraftingPreviews(ServerLevel serverLevel)
    {
        for (ServerPlayer player : serverLevel.players())
        {
            syncOpenCraftingPreview(player);
        }
    }

    private static void syncOpenCraftingPreview(ServerPlayer player)
    {
        AbstractContainerMenu menu = player.containerMenu;
        if (!supportsCraftingPreviewSync(menu))
        {
            return;
        }

        // In both CraftingMenu and InventoryMenu the result is slot 0 and the grid slots follow
        // it.
        int resultSlotIndex = 0;
        Container craftMatrix = findCraftMatrix(menu, resultSlotIndex);
        if (craftMatrix == null)
        {
            return;
        }
        // Returns when the preview is empty or unchanged, so a packet is sent only after a real
        // change rather than every tick.
        if (!maybeApplyCraftingPreviewEnchantments(menu, craftMatrix, resultSlotIndex))
        {
            return;
        }

        ItemStack preview = menu.getSlot(resultSlotIndex).getItem();
        // Recording the preview as the client's copy keeps the menu's own change broadcast from
        // sending it again; the packet carries a fresh state id.
        menu.setRemoteSlot(resultSlotIndex, preview);
        player.connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, menu.incrementStateId(), resultSlotIndex, preview));
    }

    private static void onChunkLoad(ChunkEvent.Load event)
    {
        // Chunk load and unload keep the tracker in step with the loaded chunks of each server
        // level.
        if (event.getLevel() instanceof ServerLevel serverLevel && event.getChunk() instanceof LevelChunk chunk)
        {
            HeatTreatmentContainerTracker.addChunk(serverLevel, chunk);
        }
    }

    private static void onChunkUnload(ChunkEvent.Unload event)
    {
        if (event.getLevel() instanceof ServerLevel serverLevel && event.getChunk() instanceof LevelChunk chunk)
        {
            HeatTreatmentContainerTracker.removeChunk(serverLevel, chunk);
        }
    }

    private static void onBlockPlace(BlockEvent.EntityPlaceEvent event)
    {
        // Any placed block with a block entity is tracked; whether it holds items is checked at
        // scan time, where positions without an item handler are dropped.
        if (event.getLevel() instanceof ServerLevel serverLevel && event.getPlacedBlock().hasBlockEntity())
        {
            HeatTreatmentContainerTracker.add(serverLevel, event.getPos());
        }
    }

    private static void onBlockBreak(BlockEvent.BreakEvent event)
    {
        // Broken positions are removed whatever the block was.
        if (event.getLevel() instanceof ServerLevel serverLevel)
        {
            HeatTreatmentContainerTracker.remove(serverLevel, event.getPos());
        }
    }

    private static void onServerStopped(ServerStoppedEvent event)
    {
        // Static state would otherwise carry over into a later server started in the same process.
        HeatTreatmentContainerTracker.clear();
        HeatTreatmentRuleManager.clearStagedState();
    }

    /**
     * A stack is quenched only if it is unenchanted, matches a rule, has a heat definition, meets
     * the minimum forging bonus and sits in or above a quench block.
     */
    private static void tryQuenchSourceItem(ItemEntity itemEntity, ServerLevel level)
    {
        ItemStack stack = itemEntity.getItem();
        // Enchanted stacks are skipped, so a tempered output that received enchantments is not
        // quenched again.
        if (EnchantmentHelper.hasAnyEnchantments(stack))
        {
            return;
        }
        Optional<HeatTreatmentRuleManager.ResolvedRule> optionalRule = HeatTreatmentRuleManager.findRule(stack);
        if (optionalRule.isEmpty())
        {
            return;
        }
        if (HeatCapability.getDefinition(stack) == null)
        {
            return;
        }
        // Compares the bonus ordinal; with a minimum of 2, only bonuses whose ordinal is 2 or
        // higher pass.
        if (ForgingBonusComponent.get(stack).ordinal() < HeatTreatmentRuleManager.getState().minForgingBonus())
        {
            return;
        }
        Optional<BlockPos> quenchMediumPos = resolveQuenchMediumPos(level, itemEntity.blockPosition());
        if (quenchMediumPos.isEmpty())
        {
            return;
        }

        float temperature = HeatCapability.getTemperature(stack);
        HeatTreatmentRuleManager.RuntimeState state = HeatTreatmentRuleManager.getState();
        // Overheat is checked before quality, so an overheated item always breaks. A temperature
        // that is neither overheated nor mapped to a quality leaves the item unchanged.
        if (state.isOverheated(temperature))
        {
            // The broken stack keeps the source count; the sound and smoke play at the quench
            // block, not at the item.
            itemEntity.setItem(createBrokenStack(optionalRule.get(), stack));
            playOverheatedQuenchFeedback(level, quenchMediumPos.get());
            return;
        }

        Optional<Integer> quality = state.resolveQuality(temperature);
        if (quality.isEmpty())
        {
            return;
        }
        itemEntity.setItem(createQuenchedStack(optionalRule.get(), stack, quality.get()));
        playSuccessfulQuenchFeedback(level, quenchMediumPos.get());
    }

    private static boolean isInQuenchMedium(ServerLevel level, BlockPos pos)
    {
        return resolveQuenchMediumPos(level, pos).isPresent();
    }

    /**
     * Tests the item's own block first, then the one below, so an item resting on top of a quench
     * block also counts. The position found is returned so feedback plays there; the own position
     * is made immutable because the caller's may be mutable.
     */
    static Optional<BlockPos> resolveQuenchMediumPos(ServerLevel level, BlockPos pos)
    {
        if (HeatTreatmentRuleManager.isQuenchBlock(level.getBlockState(pos).getBlock()))
        {
            return Optional.of(pos.immutable());
        }
        BlockPos belowPos = pos.below();
        if (HeatTreatmentRuleManager.isQuenchBlock(level.getBlockState(belowPos).getBlock()))
        {
            return Optional.of(belowPos);
        }
        return Optional.empty();
    }

    private static void playSuccessfulQuenchFeedback(ServerLevel level, BlockPos quenchMediumPos)
    {
        playQuenchFeedback(level, quenchMediumPos, SUCCESSFUL_QUENCH_SOUND, SUCCESSFUL_QUENCH_SOUND_VOLUME);
    }

    private static void playOverheatedQuenchFeedback(ServerLevel level, BlockPos quenchMediumPos)
    {
        playQuenchFeedback(level, quenchMediumPos, OVERHEATED_QUENCH_SOUND, OVERHEATED_QUENCH_SOUND_VOLUME);
    }

    private static void playQuenchFeedback(ServerLevel level, BlockPos quenchMediumPos, SoundEvent sound, float volume)
    {
        // Centres the effect on the top face of the medium block: half a block in x and z, one
        // block up in y.
        double x = quenchMediumPos.getX() + 0.5D;
        double y = quenchMediumPos.getY() + 1.0D;
        double z = quenchMediumPos.getZ() + 0.5D;

        // A null player means the sound goes to every nearby player, including whoever dropped the
        // item.
        level.playSound(null, x, y, z, sound, QUENCH_FEEDBACK_SOUND_SOURCE, volume, QUENCH_FEEDBACK_SOUND_PITCH);
        spawnQuenchSmoke(level, x, y, z);
    }

    private static void spawnQuenchSmoke(ServerLevel level, double x, double y, double z)
    {
        level.sendParticles(ParticleTypes.SMOKE,
                x, y, z,
                QUENCH_SMOKE_COUNT,
                QUENCH_SMOKE_X_SPREAD,
                QUENCH_SMOKE_Y_SPREAD,
                QUENCH_SMOKE_Z_SPREAD,
                QUENCH_SMOKE_SPEED);
    }

    private static void tryTemperQuenchedItem(ItemEntity itemEntity, ServerLevel level)
    {
        ItemStack stack = itemEntity.getItem();
        // Tempering starts once the stack reaches the current tempering temperature; below it
        // nothing happens.
        if (HeatCapability.getTemperature(stack) < HeatTreatmentRuleManager.getState().temperingTemperature())
        {
            return;
        }
        // The snapshot written at quench time supplies the output id, quality and enchantments; a
        // toolhead without one is left as it is.
        HeatTreatmentSnapshot snapshot = stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
        if (snapshot == null)
        {
            return;
        }
        ItemStack tempered = createTemperedOutput(snapshot, stack, level);
        // An empty result, for example when the output item is missing, leaves the quenched item
        // unchanged. Toolheads beyond the output's count stay quenched in an item entity of their own.
        if (!tempered.isEmpty())
        {
            // Example: 5 quenched toolheads whose output has max stack 1 give a tempered count of
            // 1, so a new entity with the other 4 is spawned at the same spot.
            ItemStack rest = stack.copyWithCount(stack.getCount() - tempered.getCount());
            itemEntity.setItem(tempered);
            if (!rest.isEmpty())
            {
                level.addFreshEntity(new ItemEntity(level, itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), rest));
            }
        }
    }

    /**
     * Walks every slot of a tracked block. A position with no live block entity or no item handler
     * is dropped from the tracker so later scans skip it until it is added again.
     */
    private static void processContainer(ServerLevel level, BlockPos pos)
    {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null || blockEntity.isRemoved())
        {
            HeatTreatmentContainerTracker.remove(level, pos);
            return;
        }
        // A null side asks for the block's item handler without choosing a face.
        IItemHandler itemHandler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (itemHandler == null)
        {
            HeatTreatmentContainerTracker.remove(level, pos);
            return;
        }

        for (int slot = 0; slot < itemHandler.getSlots(); slot++)
        {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (stack.isEmpty() || !stack.is(ModItems.QUENCHED_TOOLHEAD.get()))
            {
                continue;
            }
            // Rule state is read per slot, so a reload between scans takes effect on the next
            // pass.
            if (HeatCapability.getTemperature(stack) < HeatTreatmentRuleManager.getState().temperingTemperature())
            {
                continue;
            }
            HeatTreatmentSnapshot snapshot = stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get());
            if (snapshot == null)
            {
                continue;
            }
            ItemStack tempered = createTemperedOutput(snapshot, stack, level);
            // The block entity is marked changed only when the slot was actually replaced. Toolheads
            // beyond the output's count are dropped on top of the block, still quenched.
            if (!tempered.isEmpty() && replaceSlot(blockEntity, itemHandler, slot, tempered))
            {
                blockEntity.setChanged();
                // The leftover count comes from the stack read before the replacement, with the
                // same cap as the ground case.
                ItemStack rest = stack.copyWithCount(stack.getCount() - tempered.getCount());
                if (!rest.isEmpty())
                {
                    level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, rest));
                }
            }
        }
    }

    /**
     * Quenching records the rule's ids, melt fluid, the chosen quality and the enchantments for
     * that quality in an immutable list, so tempering later needs no rule lookup. Count is kept
     * and the name wraps the source's hover name.
     */
    private static ItemStack createQuenchedStack(HeatTreatmentRuleManager.ResolvedRule rule, ItemStack sourceStack, int quality)
    {
        HeatTreatmentSnapshot snapshot = new HeatTreatmentSnapshot(
                rule.id(),
                rule.inputItemId(),
                rule.outputItemId(),
                quality,
                rule.meltFluid(),
                List.copyOf(rule.enchantmentsFor(quality))
        );
        ItemStack result = new ItemStack(ModItems.QUENCHED_TOOLHEAD.get(), sourceStack.getCount());
        result.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), snapshot);
        result.set(DataComponents.CUSTOM_NAME, Component.translatable(
                "item.tfcheattreatment.quenched_toolhead.named",
                sourceStack.getHoverName()));
        return result;
    }

    private static ItemStack createBrokenStack(HeatTreatmentRuleManager.ResolvedRule rule, ItemStack sourceStack)
    {
        // A broken toolhead gets quality 1 and no enchantments, but keeps the rule's ids and melt
        // fluid.
        HeatTreatmentSnapshot snapshot = new HeatTreatmentSnapshot(
                rule.id(),
                rule.inputItemId(),
                rule.outputItemId(),
                1,
                rule.meltFluid(),
                List.of()
        );
        ItemStack result = new ItemStack(ModItems.BROKEN_TOOLHEAD.get(), sourceStack.getCount());
        result.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(), snapshot);
        result.set(DataComponents.CUSTOM_NAME, Component.translatable(
                "item.tfcheattreatment.broken_toolhead.named",
                sourceStack.getHoverName()));
        return result;
    }

    private static ItemStack createTemperedOutput(HeatTreatmentSnapshot snapshot, ItemStack heatedIntermediate, ServerLevel level)
    {
        // An output id no longer in the item registry is logged and yields an empty stack, which
        // both callers treat as leaving the toolhead unchanged.
        Item outputItem = BuiltInRegistries.ITEM.getOptional(snapshot.outputItemId()).orElse(null);
        if (outputItem == null)
        {
            TfcHeatTreatment.LOGGER.error("Missing heat treatment output item: {}", snapshot.outputItemId());
            return ItemStack.EMPTY;
        }
        // The count is capped at the output's default max stack size, e.g. a stack of 5 quenched
        // toolheads becoming an item with max stack 1 yields 1; the callers keep the other 4.
        ItemStack output = new ItemStack(outputItem, Math.min(heatedIntermediate.getCount(), outputItem.getDefaultMaxStackSize()));
        // Every tempered output is set to a perfect forging bonus, gets the snapshot's
        // enchantments with their tooltip lines hidden, and a status holding the snapshot quality.
        ForgingBonusComponent.set(output, ForgingBonus.PERFECT);
        EnchantmentHelper.updateEnchantments(output, mutable -> applyEnchantments(level, mutable, snapshot));
        hideEnchantmentsInTooltip(output);
        output.set(ModDataComponents.HEAT_TREATMENT_STATUS.get(), new HeatTreatmentStatus(snapshot.quality()));
        // The intermediate's heat carries over so the output stays hot; a zero or negative reading
        // is not copied.
        float temperature = HeatCapability.getTemperature(heatedIntermediate);
        if (temperature > 0.0f)
        {
            HeatCapability.setTemperature(output, temperature);
        }
        return output;
    }

    /**
     * Used both on craft and for previews. Acts only when the grid holds exactly one
     * transfer-source ingredient; its enchantments replace those on the crafted stack and its
     * status is copied when present.
     */
    static void maybeApplyCraftedToolheadEnchantments(ItemStack craftedStack, Container craftMatrix)
    {
        if (craftedStack.isEmpty())
        {
            return;
        }

        ItemStack ingredient = findSingleTransferSource(craftMatrix);
        if (ingredient.isEmpty())
        {
            return;
        }

        // Reads the ingredient's enchantments as the game exposes them for crafting; an empty set
        // leaves the crafted stack's enchantments untouched.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(ingredient);
        if (!enchantments.isEmpty())
        {
            EnchantmentHelper.setEnchantments(craftedStack, enchantments);
        }

        HeatTreatmentStatus status = ingredient.get(ModDataComponents.HEAT_TREATMENT_STATUS.get());
        if (status != null)
        {
            craftedStack.set(ModDataComponents.HEAT_TREATMENT_STATUS.get(), status);
        }
    }

    /**
     * Works on a copy so the result can be compared with the current preview; returns true only
     * when the result slot was replaced.
     */
    static boolean maybeApplyCraftingPreviewEnchantments(AbstractContainerMenu menu, Container craftMatrix, int resultSlotIndex)
    {
        ItemStack preview = menu.getSlot(resultSlotIndex).getItem();
        if (preview.isEmpty())
        {
            return false;
        }

        ItemStack updatedPreview = preview.copy();
        maybeApplyCraftedToolheadEnchantments(updatedPreview, craftMatrix);
        // matches compares item, count and components, so a preview that already carries the
        // transfer counts as unchanged.
        if (ItemStack.matches(preview, updatedPreview))
        {
            return false;
        }

        menu.getSlot(resultSlotIndex).set(updatedPreview);
        return true;
    }

    private static void applyEnchantments(ServerLevel level, ItemEnchantments.Mutable mutable, HeatTreatmentSnapshot snapshot)
    {
        // Enchantment ids are resolved against the level's registry; ids not found are logged and
        // skipped while the rest are applied.
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        for (HeatTreatmentEnchantment enchantment : snapshot.enchantments())
        {
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, enchantment.id());
            Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(key);
            if (holder.isPresent())
            {
                mutable.set(holder.get(), enchantment.level());
            }
            else
            {
                TfcHeatTreatment.LOGGER.error("Missing enchantment during heat treatment result assembly: {}", enchantment.id());
            }
        }
    }

    /**
     * Returns empty when no ingredient qualifies or when more than one does; for example two
     * enchanted toolheads in the grid transfer nothing.
     */
    private static ItemStack findSingleTransferSource(Container craftMatrix)
    {
        ItemStack candidate = ItemStack.EMPTY;
        for (int slot = 0; slot < craftMatrix.getContainerSize(); slot++)
        {
            ItemStack ingredient = craftMatrix.getItem(slot);
            if (!isTransferSourceIngredient(ingredient))
            {
                continue;
            }
            if (!candidate.isEmpty())
            {
                return ItemStack.EMPTY;
            }
            candidate = ingredient;
        }
        return candidate;
    }

    private static boolean isTransferSourceIngredient(ItemStack ingredient)
    {
        if (ingredient.isEmpty())
        {
            return false;
        }
        // Only items in the transfer-input tag may pass enchantments or status on to the crafted result.
        if (!ingredient.is(ModItemTags.HEAT_TREATMENT_TRANSFER_INPUTS))
        {
            return false;
        }
        // A tagged ingredient still needs enchantments or a status to count as a source.
        return EnchantmentHelper.hasAnyEnchantments(ingredient)
                || ingredient.get(ModDataComponents.HEAT_TREATMENT_STATUS.get()) != null;
    }

    private static void hideEnchantmentsInTooltip(ItemStack stack)
    {
        // withTooltip(false) keeps the enchantments active while removing their lines from the
        // tooltip; an unenchanted stack is left alone.
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (!enchantments.isEmpty())
        {
            stack.set(DataComponents.ENCHANTMENTS, enchantments.withTooltip(false));
        }
    }

    /**
     * Only the crafting table menu and the player inventory menu have their previews synced.
     */
    private static boolean supportsCraftingPreviewSync(AbstractContainerMenu menu)
    {
        return menu instanceof CraftingMenu || menu instanceof InventoryMenu;
    }

    private static Container findCraftMatrix(AbstractContainerMenu menu, int resultSlotIndex)
    {
        // Needs the result slot plus at least one slot after it. The grid container is taken from
        // the slot right after the result; if it is the result's own container, no grid is found
        // and null is returned.
        if (menu.slots.size() <= resultSlotIndex + 1)
        {
            return null;
        }

        Container resultContainer = menu.getSlot(resultSlotIndex).container;
        Container craftMatrix = menu.getSlot(resultSlotIndex + 1).container;
        if (craftMatrix == resultContainer)
        {
            return null;
        }
        return craftMatrix;
    }

    private static boolean replaceSlot(BlockEntity blockEntity, IItemHandler handler, int slot, ItemStack replacement)
    {
        // Prefers a modifiable handler, then falls back to the block entity's Container when the
        // slot is in range; on false the caller leaves the slot and spawns nothing.
        if (handler instanceof IItemHandlerModifiable modifiable)
        {
            modifiable.setStackInSlot(slot, replacement);
            return true;
        }
        if (blockEntity instanceof Container container && slot < container.getContainerSize())
        {
            container.setItem(slot, replacement);
            return true;
        }
        return false;
    }

}
