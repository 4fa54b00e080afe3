/*
 * Drives quenching and tempering through real level ticks on item entities dropped over one water
 * block. Each case drops stacks with a set temperature and forging bonus, ticks once, and reads
 * back the stack held by the entity. It also checks the sound and smoke particle recorded by the
 * level. Water is placed per test and removed after each one. The tempering test places none, so
 * tempering there needs only the stack's temperature. A last case checks that both heat-treatment
 * codecs accept only qualities 1 to 255.
 */
package com.brararen.tfcheattreatment.heattreatment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModItems;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.HostLauncher;

import java.util.List;
import java.util.Map;

import net.dries007.tfc.common.component.forge.ForgingBonus;
import net.dries007.tfc.common.component.forge.ForgingBonusComponent;
import net.dries007.tfc.common.component.heat.HeatCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HeatTreatmentQuenchTest {
    /**
     * One booted overworld is shared by every test here, so each test discards the entities it
     * drops.
     */
    private static final ServerLevel LEVEL = HostLauncher.boot(List.of()).server.overworld();
    /**
     * Drops centre x and z on this column. So y 64.3 is inside the water block, 65.3 is in the
     * block above it, and 66.3 is two blocks above.
     */
    private static final BlockPos WATER = new BlockPos(100, 64, 0);
    private static final ResourceLocation STEEL_ID = ResourceLocation.parse("tfc:metal/pickaxe_head/steel");
    private static final Item STEEL = BuiltInRegistries.ITEM.get(STEEL_ID);

    /**
     * Runs after every test so that water placed by one test cannot quench stacks in the next.
     */
    @AfterEach
    void removeWater() {
        LEVEL.setBlockAndUpdate(WATER, Blocks.AIR.defaultBlockState());
    }

    @Test
    void quenchesHotSteelHeadInWaterThenTempersIt() {
        LEVEL.setBlockAndUpdate(WATER, Blocks.WATER.defaultBlockState());
        // A count of 2 checks that the whole stack is converted and keeps its count, not a single
        // item.
        ItemEntity entity = drop(head(STEEL, 650).copyWithCount(2), 64.3);
        LEVEL.tick();
        ItemStack quenched = entity.getItem();
        var rule = HeatTreatmentRuleManager.findRule(new ItemStack(STEEL)).orElseThrow();
        assertEquals(List.of(ModItems.QUENCHED_TOOLHEAD.get(), 2, "Quenched Steel Pickaxe Head"),
                List.of(quenched.getItem(), quenched.getCount(), quenched.getHoverName().getString()));
        // The snapshot records the steel rule, steel as both source and output, quality 3 for a
        // 650-degree drop, and the rule's melt fluid and tier-3 enchantments.
        assertEquals(new HeatTreatmentSnapshot(rule.id(), STEEL_ID, STEEL_ID, 3, rule.meltFluid(), rule.enchantmentsFor(3)),
                quenched.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get()));
        assertFeedback(SoundEvents.LAVA_EXTINGUISH);

        // The quenched stack is cooled to 300 in place and ticked again. It turns back into the
        // steel head, keeps temperature 300 and takes its enchantments from the rule.
        HeatCapability.setTemperature(quenched, 300);
        LEVEL.tick();
        ItemStack tempered = entity.getItem();
        entity.discard();
        assertEquals(List.of(STEEL, 2, ForgingBonus.PERFECT, 300f, new HeatTreatmentStatus(3)), List.of(tempered.getItem(), tempered.getCount(),
                ForgingBonusComponent.get(tempered), HeatCapability.getTemperature(tempered), tempered.get(ModDataComponents.HEAT_TREATMENT_STATUS.get())));
        assertEquals(new ItemEnchantments(Map.of(enchantment("unbreaking"), 2, enchantment("efficiency"), 1), false),
                tempered.get(DataComponents.ENCHANTMENTS));
    }

    @Test
    void overheatedHeadBreaksAndIneligibleHeadsStay() {
        LEVEL.setBlockAndUpdate(WATER, Blocks.WATER.defaultBlockState());
        // At 801 degrees the head breaks even though it sits at 65.3, in the block just above the
        // water.
        ItemEntity broken = drop(head(STEEL, 801), 65.3);
        LEVEL.tick();
        broken.discard();
        ItemStack stack = broken.getItem();
        assertEquals(List.of(ModItems.BROKEN_TOOLHEAD.get(), 1),
                List.of(stack.getItem(), stack.get(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get()).quality()));
        assertFeedback(SoundEvents.ANVIL_LAND);

        ItemStack expert = head(STEEL, 650);
        ForgingBonusComponent.set(expert, ForgingBonus.EXPERT);
        ItemStack enchanted = head(STEEL, 650);
        EnchantmentHelper.updateEnchantments(enchanted, m -> m.set(enchantment("unbreaking"), 1));
        // These stay unchanged in water: a head with only the EXPERT bonus, a head that already
        // has an enchantment, one at 2001 degrees, and a copper head.
        assertStay(64.3, expert, enchanted, head(STEEL, 2001),
                head(BuiltInRegistries.ITEM.get(ResourceLocation.parse("tfc:metal/pickaxe_head/copper")), 650));
        // A fit steel head at 650, but two blocks above the water, is not treated.
        assertStay(66.3, head(STEEL, 650));
    }

    @Test
    void temperingCapsCountKeepsTheRestAndSkipsUntemperableHeads() {
        ResourceLocation pickaxe = ResourceLocation.parse("tfc:metal/pickaxe/steel");
        // With no water and 250 degrees, a stack of five tempers only one item. The entity ends up
        // holding one pickaxe and the other four stay quenched.
        ItemEntity capped = drop(quenched(pickaxe, 250).copyWithCount(5), 64.3);
        // The tick inside assertStay also ticks the capped entity. What stays: 249 degrees, one
        // under the 250 that tempers above; a quenched head whose output is a:b; and a quenched
        // toolhead with no snapshot.
        assertStay(64.3, quenched(STEEL_ID, 249), quenched(ResourceLocation.parse("a:b"), 300), head(ModItems.QUENCHED_TOOLHEAD.get(), 300));
        capped.discard();
        // The four left over were spawned as a new entity during that tick, so they are the last
        // entity the level lists.
        ItemEntity rest = (ItemEntity) LEVEL.entities().getLast();
        rest.discard();
        // The remainder must be an exact match for four of the quenched input and sit at the
        // capped entity's block position.
        assertEquals(List.of(BuiltInRegistries.ITEM.get(pickaxe), 1, true, capped.blockPosition()), List.of(capped.getItem().getItem(),
                capped.getItem().getCount(), ItemStack.matches(quenched(pickaxe, 250).copyWithCount(4), rest.getItem()), rest.blockPosition()));
    }

    @Test
    void codecsAcceptOnlyQualityOneTo255() {
        // 1 and 255 are the ends of the accepted range, and 0 and 256 lie one step outside it.
        for (int q : new int[] {0, 1, 255, 256}) {
            String json = "{rule_id:a,source_item:a,output_item:a,melt_fluid:{id:a,amount:1},enchantments:[],quality:" + q + "}";
            assertEquals(q == 1 || q == 255, HeatTreatmentSnapshot.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).isSuccess());
            assertEquals(q == 1 || q == 255, HeatTreatmentStatus.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{quality:" + q + "}")).isSuccess());
        }
    }

    /**
     * Drops every stack and ticks the level once. The stacks must come back equal and the
     * played-sound count unchanged, which shows that no treatment happened.
     */
    private static void assertStay(double y, ItemStack... stacks) {
        var entities = List.of(stacks).stream().map(s -> drop(s, y)).toList();
        int sounds = LEVEL.playedSounds.size();
        LEVEL.tick();
        entities.forEach(ItemEntity::discard);
        assertEquals(List.of(stacks), entities.stream().map(ItemEntity::getItem).toList());
        assertEquals(sounds, LEVEL.playedSounds.size());
    }

    private static void assertFeedback(SoundEvent sound) {
        // Only the latest sound and particle are checked. The position 100.5, 65.0, 0.5 is WATER
        // at 100, 64, 0 plus 0.5, 1 and 0.5, the centre of the water block's top face.
        var s = LEVEL.playedSounds.getLast();
        var p = LEVEL.sentParticles.getLast();
        assertEquals(List.of(sound, 100.5, 65.0, 0.5, ParticleTypes.SMOKE, 100.5, 65.0, 0.5),
                List.of(s.sound(), s.x(), s.y(), s.z(), p.type(), p.x(), p.y(), p.z()));
    }

    /**
     * Sets the PERFECT bonus, which the EXPERT case above shows is needed, and the given
     * temperature.
     */
    private static ItemStack head(Item item, float heat) {
        ItemStack stack = new ItemStack(item);
        ForgingBonusComponent.set(stack, ForgingBonus.PERFECT);
        HeatCapability.setTemperature(stack, heat);
        return stack;
    }

    /**
     * A quenched toolhead carrying a quality-2 steel snapshot, where only the output item varies;
     * tempering turns the stack into that output.
     */
    private static ItemStack quenched(ResourceLocation output, float heat) {
        ItemStack stack = head(ModItems.QUENCHED_TOOLHEAD.get(), heat);
        stack.set(ModDataComponents.HEAT_TREATMENT_SNAPSHOT.get(),
                new HeatTreatmentSnapshot(STEEL_ID, STEEL_ID, output, 2, new HeatTreatmentFluidResult(STEEL_ID, 1), List.of()));
        return stack;
    }

    private static ItemEntity drop(ItemStack stack, double y) {
        // x 100.5 and z 0.5 put the entity at the centre of the WATER column, so only y decides
        // which block it sits in.
        ItemEntity entity = new ItemEntity(LEVEL, 100.5, y, 0.5, stack);
        LEVEL.addFreshEntity(entity);
        return entity;
    }

    /**
     * A name without a namespace parses into the minecraft namespace, so "unbreaking" looks up
     * minecraft:unbreaking; a missing entry throws.
     */
    private static Holder<Enchantment> enchantment(String name) {
        return LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(name))).orElseThrow();
    }
}
