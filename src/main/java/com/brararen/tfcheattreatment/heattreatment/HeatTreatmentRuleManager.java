/*
 * Loads heat-treatment settings from one defaults JSON element plus a map of rule JSON elements
 * keyed by rule id. The elements are decoded with codecs and checked against the game registries
 * into one immutable RuntimeState, and every problem is collected as a message instead of stopping
 * at the first. Lookups such as findRule and isQuenchBlock read whichever state sits in the ACTIVE
 * reference, so installing a new state swaps the whole configuration in one step. A second STAGED
 * reference holds a state apart from the active one until it is cleared. resolveMeltAmounts builds
 * a copy whose melt fluid amounts come from TFC heating recipes.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import net.dries007.tfc.common.recipes.HeatingRecipe;
import net.dries007.tfc.common.recipes.TFCRecipeTypes;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;

import org.slf4j.Logger;

public final class HeatTreatmentRuleManager {
    /**
     * Shared logger; logErrors writes each collected config message through it at error level.
     */
    static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    /**
     * Resource read by readDefaults, also quoted in the missing-defaults error so the message
     * names the expected path.
     */
    static final ResourceLocation DEFAULTS_LOCATION = ResourceLocation.fromNamespaceAndPath("tfcheattreatment", "heat_treatment/defaults.json");
    static final String RULES_DIRECTORY = "heat_treatment/rules";

    /**
     * Starts as RuntimeState.empty() rather than null, so lookups made before any load find no
     * rules and no quench blocks instead of failing; readers get either the whole old state or the
     * whole new one.
     */
    private static final AtomicReference<RuntimeState> ACTIVE = new AtomicReference<>(RuntimeState.empty());
    /**
     * Null means nothing is staged; getStagedState wraps it in an Optional and clearStagedState
     * sets it back to null.
     */
    private static final AtomicReference<RuntimeState> STAGED = new AtomicReference<>();

    private HeatTreatmentRuleManager() { }

    public static RuntimeState getState() {
        return ACTIVE.get();
    }

    /**
     * Maps the stack's item to its registry id and matches it against rule input ids, so stack
     * count and components play no part in the lookup.
     */
    public static Optional<ResolvedRule> findRule(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return ACTIVE.get().findRule(itemId);
    }

    public static boolean isQuenchBlock(Block block) {
        return ACTIVE.get().isQuenchBlock(block);
    }

    static LoadResult load(HolderLookup.Provider registries, Optional<JsonElement> defaultsJson,
            Map<ResourceLocation, JsonElement> ruleJson) {
        // Uses the NeoForge mod list to decide whether rules with required_mod apply.
        return load(registries, defaultsJson, ruleJson, HeatTreatmentRuleManager::isModLoaded);
    }

    /**
     * The Predicate overload lets a caller decide which mod ids count as loaded. If the defaults
     * fail to parse, rule files are never read, so only the defaults errors are reported; errors
     * are copied to an immutable list either way.
     */
    static LoadResult load(HolderLookup.Provider registries, Optional<JsonElement> defaultsJson,
            Map<ResourceLocation, JsonElement> ruleJson, Predicate<String> modLoaded) {
        List<String> errors = new ArrayList<>();
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        DefaultsDefinition defaults = parseDefaults(defaultsJson, ops, errors);
        if (defaults == null) {
            return new LoadResult(null, List.copyOf(errors));
        }
        RuntimeState validated = validateAndBuild(defaults, ruleJson, ops, registries, errors, modLoaded);
        return new LoadResult(validated, List.copyOf(errors));
    }

    static boolean tryApplyForTesting(HolderLookup.Provider registries, Optional<JsonElement> defaultsJson,
            Map<ResourceLocation, JsonElement> ruleJson) {
        // Installs only when the load produced a state and no errors; on failure the active state
        // is left untouched.
        LoadResult result = load(registries, defaultsJson, ruleJson);
        if (!result.successful()) {
            return false;
        }
        installState(result.state());
        // Clearing after install means a previously staged state cannot replace the one just
        // applied.
        clearStagedState();
        return true;
    }

    static void resetForTesting() {
        installState(RuntimeState.empty());
        clearStagedState();
    }

    static void installStateForTesting(RuntimeState state) {
        installState(state);
        clearStagedState();
    }

    /**
     * Returns null and records a message both when the element is absent and when decoding fails,
     * so the caller only needs the null check.
     */
    private static DefaultsDefinition parseDefaults(Optional<JsonElement> defaultsJson, RegistryOps<JsonElement> ops, List<String> errors) {
        if (defaultsJson.isEmpty()) {
            errors.add("Missing defaults file: " + DEFAULTS_LOCATION);
            return null;
        }
        try {
            // getOrThrow turns a codec error into an exception whose message carries the
            // defaults.json prefix; the catch below keeps just that message.
            return DefaultsDefinition.CODEC.parse(ops, defaultsJson.get())
                    .getOrThrow(message -> new IllegalArgumentException("defaults.json: " + message));
        } catch (RuntimeException exception) {
            errors.add(exception.getMessage());
            return null;
        }
    }

    /**
     * Replaces the active state and leaves any staged state as it is.
     */
    static void installState(RuntimeState state) {
        ACTIVE.set(state);
    }

    static void stageState(RuntimeState state) {
        STAGED.set(state);
    }

    static Optional<RuntimeState> getStagedState() {
        return Optional.ofNullable(STAGED.get());
    }

    static void clearStagedState() {
        STAGED.set(null);
    }

    private static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    /**
     * Returns a copy in which each rule's melt amount comes from resolveMeltAmount; the fluid id,
     * defaults and enchantments are carried over unchanged.
     */
    static RuntimeState resolveMeltAmounts(RuntimeState state, RecipeManager recipeManager) {
        // With no rules there is nothing to resolve, so the same instance is returned.
        if (state.rulesById.isEmpty()) return state;
        Map<ResourceLocation, ResolvedRule> resolvedRulesById = new LinkedHashMap<>();
        Map<ResourceLocation, ResolvedRule> resolvedRulesByInput = new HashMap<>();
        for (var entry : state.rulesById.entrySet()) {
            ResolvedRule resolvedRule = entry.getValue().withMeltFluidAmount(resolveMeltAmount(entry.getValue(), recipeManager));
            resolvedRulesById.put(entry.getKey(), resolvedRule);
            // Both maps are rebuilt from the resolved rules so that findRule and findRuleById
            // return the same updated amount; input ids are unique here because validateAndBuild
            // rejected duplicates.
            resolvedRulesByInput.put(resolvedRule.inputItemId(), resolvedRule);
        }
        return new RuntimeState(state.defaults, Map.copyOf(resolvedRulesById), Map.copyOf(resolvedRulesByInput));
    }

    /**
     * Yields an empty Optional when the resource is absent, which parseDefaults reports as an
     * error; unreadable or malformed JSON is thrown as IllegalStateException instead of being
     * added to the error list.
     */
    static Optional<JsonElement> readDefaults(ResourceManager resourceManager) {
        return resourceManager.getResource(DEFAULTS_LOCATION).map(resource -> {
            try (Reader reader = resource.openAsReader()) {
                return GsonHelper.fromJson(GSON, reader, JsonElement.class);
            } catch (IOException | JsonParseException exception) {
                throw new IllegalStateException("Failed to read heat treatment defaults from " + DEFAULTS_LOCATION, exception);
            }
        });
    }

    /**
     * Defaults are checked first because every rule's enchantments start from the default tiers.
     * Each rule file is then decoded and checked separately, so one pass reports the problems of
     * every file; the state is built only when the shared error list stays empty.
     */
    private static RuntimeState validateAndBuild(DefaultsDefinition defaults, Map<ResourceLocation, JsonElement> ruleJson,
            RegistryOps<JsonElement> ops, HolderLookup.Provider registries, List<String> errors, Predicate<String> modLoaded) {
        ResolvedDefaults resolvedDefaults = validateDefaults(defaults, registries, errors);
        if (resolvedDefaults == null) {
            return null;
        }

        Map<ResourceLocation, ResolvedRule> rulesById = new LinkedHashMap<>();
        Map<ResourceLocation, ResolvedRule> rulesByInput = new HashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : ruleJson.entrySet()) {
            RuleDefinition definition;
            try {
                definition = RuleDefinition.CODEC.parse(ops, entry.getValue())
                        .getOrThrow(message -> new IllegalArgumentException(entry.getKey() + ": " + message));
            } catch (RuntimeException exception) {
                errors.add(exception.getMessage());
                continue;
            }
            // A rule whose required_mod is not loaded is dropped without an error, so it neither
            // counts nor blocks the load.
            if (definition.requiredMod().isPresent() && !modLoaded.test(definition.requiredMod().get())) {
                continue;
            }
            ResolvedRule rule = validateRule(entry.getKey(), definition, resolvedDefaults, registries, errors);
            if (rule == null) {
                continue;
            }
            // The put result reveals an earlier rule with the same input item; since that adds an
            // error, the whole load fails rather than one rule silently winning.
            if (rulesByInput.put(rule.inputItemId(), rule) != null) {
                errors.add("Duplicate heat treatment input item: " + rule.inputItemId());
                continue;
            }
            rulesById.put(entry.getKey(), rule);
        }

        // A single bad rule discards the entire state, so the caller keeps whatever was active
        // before.
        return errors.isEmpty() ? new RuntimeState(resolvedDefaults, Map.copyOf(rulesById), Map.copyOf(rulesByInput)) : null;
    }

    /**
     * Remembers the error count on entry so that only messages added here decide whether the
     * defaults are rejected. Quench blocks are looked up in the built-in block registry,
     * enchantments in the supplied registries.
     */
    private static ResolvedDefaults validateDefaults(DefaultsDefinition defaults, HolderLookup.Provider registries, List<String> errors) {
        int errorCount = errors.size();
        Set<Block> quenchBlocks = new HashSet<>();
        for (ResourceLocation blockId : defaults.quenchBlocks()) {
            Block block = BuiltInRegistries.BLOCK.getOptional(blockId).orElse(null);
            if (block == null) {
                errors.add("Unknown quench block: " + blockId);
                continue;
            }
            quenchBlocks.add(block);
        }

        // An empty tier list is recorded but the remaining checks still run, so their messages are
        // collected too.
        if (defaults.qualityTiers().isEmpty()) {
            errors.add("defaults.json must define at least one quality tier.");
        }
        List<QualityTier> qualityTiers = new ArrayList<>(defaults.qualityTiers());
        // Sorting by minimum lets the overlap check compare each tier only with the one before.
        // For example, tiers 900–1000 and 950–1100 sort in that order and 950 <= 1000 flags an
        // overlap.
        qualityTiers.sort(Comparator.comparingDouble(tier -> tier.temperatureRange().min()));

        List<ResolvedQualityTier> resolvedTiers = new ArrayList<>();
        Map<Integer, List<HeatTreatmentEnchantment>> enchantmentsByQuality = new LinkedHashMap<>();
        // Negative infinity means the first tier can never be reported as overlapping.
        float previousMax = Float.NEGATIVE_INFINITY;
        for (QualityTier tier : qualityTiers) {
            if (tier.temperatureRange().min() > tier.temperatureRange().max()) {
                errors.add("Quality " + tier.quality() + " has an invalid temperature range.");
            }
            // Ranges are inclusive, so a tier starting exactly at the previous maximum overlaps:
            // 800–900 followed by 900–1000 both contain 900.
            if (tier.temperatureRange().min() <= previousMax) {
                errors.add("Quality temperature ranges overlap around quality " + tier.quality() + ".");
            }
            previousMax = tier.temperatureRange().max();
            // The put result detects two tiers with the same quality number.
            if (enchantmentsByQuality.put(tier.quality(), List.copyOf(tier.enchantments())) != null) {
                errors.add("Duplicate quality tier " + tier.quality());
            }
            // Resolved tiers keep the ascending order, which findQuality scans in.
            resolvedTiers.add(new ResolvedQualityTier(tier.quality(), tier.temperatureRange()));
            validateEnchantments("defaults quality " + tier.quality(), tier.enchantments(), registries, errors);
        }

        if (defaults.overheatRange().min() > defaults.overheatRange().max()) {
            errors.add("Overheat range is invalid.");
        }
        // The overheat range must not touch any tier, so a temperature is either overheated, in at
        // most one tier, or in neither.
        for (QualityTier tier : qualityTiers) {
            if (rangesOverlap(defaults.overheatRange(), tier.temperatureRange())) {
                errors.add("Overheat range overlaps quality tier " + tier.quality() + ".");
            }
        }
        if (errors.size() != errorCount) {
            return null;
        }
        // min_forging_bonus is already limited to 0–4 by the codec, so it is passed through
        // unchecked.
        return new ResolvedDefaults(Set.copyOf(quenchBlocks), defaults.minForgingBonus(), defaults.temperingTemperature(),
                defaults.brokenMeltingTemperature(), defaults.overheatRange(), List.copyOf(resolvedTiers), Map.copyOf(enchantmentsByQuality));
    }

    /**
     * Checks the input item, the output item and the melt fluid id independently so that all three
     * can be reported at once; returns null if any message was added here.
     */
    private static ResolvedRule validateRule(ResourceLocation ruleId, RuleDefinition rule, ResolvedDefaults defaults,
            HolderLookup.Provider registries, List<String> errors) {
        int errorCount = errors.size();
        Item inputItem = BuiltInRegistries.ITEM.getOptional(rule.inputItem()).orElse(null);
        if (inputItem == null) {
            errors.add(ruleId + ": unknown input item " + rule.inputItem());
        }
        // Without output_item the rule yields the same item it consumes.
        ResourceLocation outputId = rule.outputItem().orElse(rule.inputItem());
        if (BuiltInRegistries.ITEM.getOptional(outputId).isEmpty()) {
            errors.add(ruleId + ": unknown output item " + outputId);
        }
        if (BuiltInRegistries.FLUID.getOptional(rule.meltFluid().id()).isEmpty()) {
            errors.add(ruleId + ": unknown melt fluid " + rule.meltFluid().id());
        }

        // Starts from the default enchantments per quality; overrides replace the whole map only
        // when they name exactly the default quality set.
        Map<Integer, List<HeatTreatmentEnchantment>> enchantsByQuality = new LinkedHashMap<>(defaults.enchantmentsByQuality());
        if (rule.enchantOverrides().isPresent()) {
            Map<Integer, List<HeatTreatmentEnchantment>> overrides = new LinkedHashMap<>();
            for (QualityEnchantments override : rule.enchantOverrides().get()) {
                if (overrides.put(override.quality(), List.copyOf(override.enchantments())) != null) {
                    errors.add(ruleId + ": duplicate enchant override quality " + override.quality());
                }
                validateEnchantments(ruleId + " quality " + override.quality(), override.enchantments(), registries, errors);
            }
            // The key sets must match exactly. With default qualities {1,2,3}, overrides for {1,2}
            // or {1,2,3,4} are both rejected, and the defaults stay in the map but are unused
            // because the rule returns null.
            if (!overrides.keySet().equals(defaults.enchantmentsByQuality().keySet())) {
                errors.add(ruleId + ": enchant_overrides must define every default quality tier.");
            } else {
                enchantsByQuality.clear();
                enchantsByQuality.putAll(overrides);
            }
        }

        if (errors.size() != errorCount) {
            return null;
        }
        return new ResolvedRule(ruleId, rule.inputItem(), outputId, rule.meltFluid(), Map.copyOf(enchantsByQuality));
    }

    /**
     * Reports each repeated enchantment id within one list and each id missing from the
     * enchantment registry; context prefixes every message so the tier or rule can be located.
     */
    private static void validateEnchantments(String context, Collection<HeatTreatmentEnchantment> enchantments,
            HolderLookup.Provider registries, List<String> errors) {
        HolderLookup.RegistryLookup<Enchantment> registry = registries.lookupOrThrow(Registries.ENCHANTMENT);
        Set<ResourceLocation> seen = new HashSet<>();
        for (HeatTreatmentEnchantment enchantment : enchantments) {
            if (!seen.add(enchantment.id())) {
                errors.add(context + ": duplicate enchantment " + enchantment.id());
            }
            if (registry.get(ResourceKey.create(Registries.ENCHANTMENT, enchantment.id())).isEmpty()) {
                errors.add(context + ": unknown enchantment " + enchantment.id());
            }
        }
    }

    /**
     * Inclusive on both ends: 801–2000 and 700–801 overlap because both contain 801.
     */
    private static boolean rangesOverlap(TemperatureRange a, TemperatureRange b) {
        return a.min() <= b.max() && b.min() <= a.max();
    }

    /**
     * Decoded form of one rule file; input_item and melt_fluid are required, the other fields may
     * be absent.
     */
    private record RuleDefinition(ResourceLocation inputItem, Optional<ResourceLocation> outputItem, HeatTreatmentFluidResult meltFluid,
                                  Optional<List<QualityEnchantments>> enchantOverrides, Optional<String> requiredMod) {
        private static final Codec<RuleDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("input_item").forGetter(RuleDefinition::inputItem),
                ResourceLocation.CODEC.optionalFieldOf("output_item").forGetter(RuleDefinition::outputItem),
                HeatTreatmentFluidResult.CODEC.fieldOf("melt_fluid").forGetter(RuleDefinition::meltFluid),
                QualityEnchantments.CODEC.listOf().optionalFieldOf("enchant_overrides").forGetter(RuleDefinition::enchantOverrides),
                Codec.STRING.optionalFieldOf("required_mod").forGetter(RuleDefinition::requiredMod)
        ).apply(instance, RuleDefinition::new));
    }

    /**
     * Decoded form of defaults.json; every field is required, and min_forging_bonus must be
     * between 0 and 4.
     */
    private record DefaultsDefinition(List<ResourceLocation> quenchBlocks, int minForgingBonus, float temperingTemperature,
                                      float brokenMeltingTemperature, TemperatureRange overheatRange, List<QualityTier> qualityTiers) {
        private static final Codec<DefaultsDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.listOf().fieldOf("quench_blocks").forGetter(DefaultsDefinition::quenchBlocks),
                Codec.intRange(0, 4).fieldOf("min_forging_bonus").forGetter(DefaultsDefinition::minForgingBonus),
                Codec.FLOAT.fieldOf("tempering_temperature").forGetter(DefaultsDefinition::temperingTemperature),
                Codec.FLOAT.fieldOf("broken_melting_temperature").forGetter(DefaultsDefinition::brokenMeltingTemperature),
                TemperatureRange.CODEC.fieldOf("overheat_range").forGetter(DefaultsDefinition::overheatRange),
                QualityTier.CODEC.listOf().fieldOf("quality_tiers").forGetter(DefaultsDefinition::qualityTiers)
        ).apply(instance, DefaultsDefinition::new));
    }

    /**
     * One quality tier from the defaults; quality must be 1–255 and the enchantment list may be
     * empty.
     */
    private record QualityTier(int quality, TemperatureRange temperatureRange, List<HeatTreatmentEnchantment> enchantments) {
        private static final Codec<QualityTier> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(1, 255).fieldOf("quality").forGetter(QualityTier::quality),
                TemperatureRange.CODEC.fieldOf("temperature_range").forGetter(QualityTier::temperatureRange),
                HeatTreatmentEnchantment.CODEC.listOf().fieldOf("enchantments").forGetter(QualityTier::enchantments)
        ).apply(instance, QualityTier::new));
    }

    /**
     * One entry of a rule's enchant_overrides; it replaces the default list for its quality.
     */
    private record QualityEnchantments(int quality, List<HeatTreatmentEnchantment> enchantments) {
        private static final Codec<QualityEnchantments> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(1, 255).fieldOf("quality").forGetter(QualityEnchantments::quality),
                HeatTreatmentEnchantment.CODEC.listOf().fieldOf("enchantments").forGetter(QualityEnchantments::enchantments)
        ).apply(instance, QualityEnchantments::new));
    }

    // Uses the fluid amount of the first matching TFC heating recipe, falling back to the configured amount.
    private static int resolveMeltAmount(ResolvedRule rule, RecipeManager recipeManager) {
        // An input item missing from the registry keeps the configured amount.
        Optional<Item> inputItem = BuiltInRegistries.ITEM.getOptional(rule.inputItemId());
        if (inputItem.isEmpty()) {
            return rule.meltFluid().amount();
        }
        ItemStack inputStack = new ItemStack(inputItem.get());
        // Scans every heating recipe in the order the manager gives; a recipe whose ingredient
        // accepts a single-count stack of the input but shows no output fluid is skipped instead
        // of ending the search.
        for (RecipeHolder<HeatingRecipe> holder : recipeManager.getAllRecipesFor(TFCRecipeTypes.HEATING.get())) {
            HeatingRecipe recipe = holder.value();
            if (recipe.getIngredient().test(inputStack)) {
                FluidStack outputFluid = recipe.getDisplayOutputFluid();
                if (!outputFluid.isEmpty()) {
                    return outputFluid.getAmount();
                }
            }
        }
        return rule.meltFluid().amount();
    }

    /**
     * Temperature bounds as read from JSON; min <= max is checked in validateDefaults, not here.
     */
    private record TemperatureRange(float min, float max) {
        private static final Codec<TemperatureRange> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("min").forGetter(TemperatureRange::min),
                Codec.FLOAT.fieldOf("max").forGetter(TemperatureRange::max)
        ).apply(instance, TemperatureRange::new));

        /**
         * Both ends are inclusive, and NaN matches no range.
         */
        private boolean contains(float temperature) {
            return temperature >= min && temperature <= max;
        }
    }

    /**
     * Validated tier without its enchantments, which are kept in the separate
     * enchantmentsByQuality map.
     */
    private record ResolvedQualityTier(int quality, TemperatureRange temperatureRange) { }

    /**
     * Public copy of a range, so callers outside this class never see the private
     * TemperatureRange.
     */
    public record TemperatureBand(float min, float max) { }

    public record QualityTemperatureBand(int quality, float minTemperature, float maxTemperature) { }

    static void logErrors(List<String> errors) {
        for (String error : errors) {
            LOGGER.error("Heat treatment config error: {}", error);
        }
    }

    /**
     * Immutable result of one validated rule; its constructor is private, so instances come only
     * from validation or withMeltFluidAmount.
     */
    public static final class ResolvedRule {
        private final ResourceLocation id;
        private final ResourceLocation inputItemId;
        private final ResourceLocation outputItemId;
        private final HeatTreatmentFluidResult meltFluid;
        private final Map<Integer, List<HeatTreatmentEnchantment>> enchantmentsByQuality;

        private ResolvedRule(ResourceLocation id, ResourceLocation inputItemId, ResourceLocation outputItemId,
                HeatTreatmentFluidResult meltFluid, Map<Integer, List<HeatTreatmentEnchantment>> enchantmentsByQuality) {
            this.id = id;
            this.inputItemId = inputItemId;
            this.outputItemId = outputItemId;
            this.meltFluid = meltFluid;
            this.enchantmentsByQuality = enchantmentsByQuality;
        }

        public ResourceLocation id() {
            return id;
        }

        public ResourceLocation inputItemId() {
            return inputItemId;
        }

        public ResourceLocation outputItemId() {
            return outputItemId;
        }

        public HeatTreatmentFluidResult meltFluid() {
            return meltFluid;
        }

        /**
         * A quality with no entry yields an empty list rather than null.
         */
        public List<HeatTreatmentEnchantment> enchantmentsFor(int quality) {
            return enchantmentsByQuality.getOrDefault(quality, List.of());
        }

        /**
         * Keeps the fluid id and shares the same enchantment map; only the amount changes.
         */
        private ResolvedRule withMeltFluidAmount(int amount) {
            return new ResolvedRule(id, inputItemId, outputItemId, new HeatTreatmentFluidResult(meltFluid.id(), amount), enchantmentsByQuality);
        }
    }

    /**
     * Immutable snapshot of validated defaults and rules, indexed by rule id for listing and by
     * input item id for lookups.
     */
    public static final class RuntimeState {
        private final ResolvedDefaults defaults;
        private final Map<ResourceLocation, ResolvedRule> rulesById;
        private final Map<ResourceLocation, ResolvedRule> rulesByInputItem;

        private RuntimeState(ResolvedDefaults defaults, Map<ResourceLocation, ResolvedRule> rulesById,
                Map<ResourceLocation, ResolvedRule> rulesByInputItem) {
            this.defaults = defaults;
            this.rulesById = rulesById;
            this.rulesByInputItem = rulesByInputItem;
        }

        /**
         * Fallback state with no rules, no quench blocks and no quality tiers, so resolveQuality
         * always returns empty while isOverheated still matches 801–2000.
         */
        private static RuntimeState empty() {
            ResolvedDefaults defaults = new ResolvedDefaults(Set.of(), 4, 250.0F, 1540.0F,
                    new TemperatureRange(801.0F, 2000.0F), List.of(), Map.of());
            return new RuntimeState(defaults, Map.of(), Map.of());
        }

        public Optional<ResolvedRule> findRule(ResourceLocation itemId) {
            return Optional.ofNullable(rulesByInputItem.get(itemId));
        }

        public boolean isQuenchBlock(Block block) {
            return defaults.quenchBlocks().contains(block);
        }

        public int minForgingBonus() {
            return defaults.minForgingBonus();
        }

        public float temperingTemperature() {
            return defaults.temperingTemperature();
        }

        public float brokenMeltingTemperature() {
            return defaults.brokenMeltingTemperature();
        }

        /**
         * Converts the blocks to registry ids and sorts them, since the set's iteration order is
         * not fixed.
         */
        public List<ResourceLocation> quenchBlockIds() {
            return defaults.quenchBlocks().stream()
                    .map(BuiltInRegistries.BLOCK::getKey)
                    .sorted()
                    .toList();
        }

        /**
         * Iteration order follows the Map.copyOf map, which does not keep rule-file order.
         */
        public Collection<ResolvedRule> rules() {
            return rulesById.values();
        }

        public Optional<ResolvedRule> findRuleById(ResourceLocation ruleId) {
            return Optional.ofNullable(rulesById.get(ruleId));
        }

        /**
         * Inclusive test against the overheat range, which validation keeps apart from every
         * quality tier.
         */
        public boolean isOverheated(float temperature) {
            return defaults.overheatRange().contains(temperature);
        }

        public Optional<Integer> resolveQuality(float temperature) {
            return defaults.findQuality(temperature);
        }

        public TemperatureBand overheatRange() {
            return new TemperatureBand(defaults.overheatRange().min(), defaults.overheatRange().max());
        }

        /**
         * Tiers come out in ascending minimum temperature, the order validation sorted them into.
         */
        public List<QualityTemperatureBand> qualityTemperatureBands() {
            return defaults.qualityTiers().stream()
                    .map(tier -> new QualityTemperatureBand(tier.quality(), tier.temperatureRange().min(), tier.temperatureRange().max()))
                    .toList();
        }

        public int ruleCount() {
            return rulesById.size();
        }
    }

    /**
     * Validated defaults; all collections are immutable copies made in validateDefaults.
     */
    private record ResolvedDefaults(Set<Block> quenchBlocks, int minForgingBonus, float temperingTemperature,
                                    float brokenMeltingTemperature, TemperatureRange overheatRange,
                                    List<ResolvedQualityTier> qualityTiers,
                                    Map<Integer, List<HeatTreatmentEnchantment>> enchantmentsByQuality) {
        /**
         * Returns the first tier containing the temperature; validation rules out overlaps, so at
         * most one matches. Gaps give empty: with tiers 600–700 and 701–800, 700.5 matches
         * neither.
         */
        private Optional<Integer> findQuality(float temperature) {
            for (ResolvedQualityTier tier : qualityTiers) {
                if (tier.temperatureRange().contains(temperature)) {
                    return Optional.of(tier.quality());
                }
            }
            return Optional.empty();
        }
    }

    /**
     * Outcome of load: state is null whenever validation failed, and errors holds every collected
     * message.
     */
    static final class LoadResult {
        private final RuntimeState state;
        private final List<String> errors;

        private LoadResult(RuntimeState state, List<String> errors) {
            this.state = state;
            this.errors = errors;
        }

        RuntimeState state() {
            return state;
        }

        List<String> errors() {
            return errors;
        }

        /**
         * Requires both a state and an empty error list, so a caller can test success with one
         * check.
         */
        boolean successful() {
            return state != null && errors.isEmpty();
        }
    }
}
