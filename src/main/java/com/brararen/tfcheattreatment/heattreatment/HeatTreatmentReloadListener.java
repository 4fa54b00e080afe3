/*
 * Reloads heat treatment rules in two phases whose shared active and staged states live in
 * HeatTreatmentRuleManager. During a resource reload, prepare scans the rules directory and reads
 * the defaults, then apply validates them into a staged state without touching recipes; a failed
 * load clears any staged state and keeps the active one. Later, activateStagedState resolves melt
 * amounts against the recipe manager, installs the state and replaces the generated heating and
 * display recipes. If any of those steps throws, it restores the previous state and recipe list.
 */
package com.brararen.tfcheattreatment.heattreatment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.dries007.tfc.util.Helpers;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

final class HeatTreatmentReloadListener extends SimplePreparableReloadListener<HeatTreatmentReloadListener.PreparedData> {
    private static final Gson GSON = new Gson();

    private final RegistryAccess registryAccess;
    private final ReloadableServerResources serverResources;

    HeatTreatmentReloadListener(ReloadableServerResources serverResources, RegistryAccess registryAccess) {
        this.serverResources = serverResources;
        this.registryAccess = registryAccess;
    }

    @Override
    protected PreparedData prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> rules = new HashMap<>();
        // Collects every JSON file under RULES_DIRECTORY keyed by resource location; the raw JSON
        // is validated only later, in apply.
        SimpleJsonResourceReloadListener.scanDirectory(resourceManager, HeatTreatmentRuleManager.RULES_DIRECTORY, GSON, rules);
        return new PreparedData(HeatTreatmentRuleManager.readDefaults(resourceManager), rules);
    }

    @Override
    protected void apply(PreparedData prepared, ResourceManager resourceManager, ProfilerFiller profiler) {
        HeatTreatmentRuleManager.LoadResult result = HeatTreatmentRuleManager.load(
                this.registryAccess,
                prepared.defaultsJson(),
                prepared.ruleJson()
        );
        // Staging only records the result; recipes change later, in activateStagedState.
        StageResult stageResult = stageLoadResult(result);

        if (stageResult.successful()) {
            HeatTreatmentRuleManager.LOGGER.info(
                    "Loaded {} heat treatment rule(s); recipes will be injected after tags are bound.",
                    stageResult.stagedState().map(HeatTreatmentRuleManager.RuntimeState::ruleCount).orElse(0)
            );
        } else {
            HeatTreatmentRuleManager.LOGGER.warn(
                    "Heat treatment config reload was invalid; retained {} rule(s).",
                    stageResult.activeState().ruleCount()
            );
        }
    }

    static StageResult stageLoadResult(HeatTreatmentRuleManager.LoadResult result) {
        // Read before staging so the result reports the state that was live when this load began.
        HeatTreatmentRuleManager.RuntimeState activeState = HeatTreatmentRuleManager.getState();

        if (!result.successful()) {
            HeatTreatmentRuleManager.logErrors(result.errors());
            // Clearing drops any earlier staged state, so a bad reload after a good,
            // never-activated one leaves nothing to activate.
            HeatTreatmentRuleManager.clearStagedState();
            return new StageResult(false, activeState, Optional.empty(), List.copyOf(result.errors()));
        }

        HeatTreatmentRuleManager.stageState(result.state());
        // result.errors() is copied on success too, so any messages a successful load carries
        // still reach the caller.
        return new StageResult(true, activeState, Optional.of(result.state()), List.copyOf(result.errors()));
    }

    static ApplyResult activateStagedState(RegistryAccess registryAccess, RecipeManager recipeManager) {
        HeatTreatmentRuleManager.RuntimeState previousState = HeatTreatmentRuleManager.getState();
        Optional<HeatTreatmentRuleManager.RuntimeState> stagedState = HeatTreatmentRuleManager.getStagedState();
        // With nothing staged, this reports success without activation and leaves the recipes
        // untouched.
        if (stagedState.isEmpty()) {
            return ApplyResult.fromRecipeManager(true, false, previousState, List.of(), recipeManager);
        }

        // The recipe list is copied before any change so that rollback can put back exactly these
        // recipes.
        List<RecipeHolder<?>> previousRecipes = List.copyOf(recipeManager.getRecipes());

        try {
            // Melt amounts are resolved against the manager's current recipes before anything is
            // replaced. The staged state is cleared only after every step succeeds, so a failure
            // leaves it staged.
            HeatTreatmentRuleManager.RuntimeState activeState = HeatTreatmentRuleManager.resolveMeltAmounts(stagedState.get(), recipeManager);
            HeatTreatmentRuleManager.installState(activeState);
            HeatTreatmentHeatingRecipeBridge.replaceGeneratedRecipes(recipeManager, activeState);
            HeatTreatmentDisplayRecipeBridge.replaceGeneratedRecipes(recipeManager, activeState);
            // TFC's cached recipe manager and reloadable data are refreshed so its lookups see the
            // newly generated recipes.
            Helpers.setCachedRecipeManager(recipeManager);
            Helpers.updateReloadableData(registryAccess, recipeManager);
            HeatTreatmentRuleManager.clearStagedState();
            return ApplyResult.fromRecipeManager(true, true, activeState, List.of(), recipeManager);
        } catch (RuntimeException exception) {
            HeatTreatmentRuleManager.LOGGER.error(
                    "Failed to activate staged heat treatment state; restored previous runtime state.",
                    exception
            );
            restorePreviousRuntime(registryAccess, recipeManager, previousState, previousRecipes);
            // Reports the previous state as active and the exception text as the single error.
            return ApplyResult.fromRecipeManager(false, false, previousState, List.of(describeException(exception)), recipeManager);
        }
    }

    /**
     * Runs staging and activation back to back, as a reload followed by activation would.
     */
    static ApplyResult applyLoadResultForTesting(
            RegistryAccess registryAccess,
            RecipeManager recipeManager,
            HeatTreatmentRuleManager.LoadResult result
    ) {
        StageResult stageResult = stageLoadResult(result);
        if (!stageResult.successful()) {
            return ApplyResult.fromRecipeManager(
                    false,
                    false,
                    stageResult.activeState(),
                    stageResult.errors(),
                    recipeManager
            );
        }

        return activateStagedState(registryAccess, recipeManager);
    }

    private static void restorePreviousRuntime(
            RegistryAccess registryAccess,
            RecipeManager recipeManager,
            HeatTreatmentRuleManager.RuntimeState previousState,
            List<RecipeHolder<?>> previousRecipes
    ) {
        // The state is reinstalled outside the try, so it is restored even if replacing the
        // recipes fails. That failure is logged, not rethrown, so the caller still gets a failure
        // result.
        HeatTreatmentRuleManager.installState(previousState);
        try {
            recipeManager.replaceRecipes(previousRecipes);
            Helpers.setCachedRecipeManager(recipeManager);
            Helpers.updateReloadableData(registryAccess, recipeManager);
        } catch (RuntimeException rollbackException) {
            HeatTreatmentRuleManager.LOGGER.error(
                    "Failed to fully restore the previous heat treatment runtime state after activation rollback.",
                    rollbackException
            );
        }
    }

    private static String describeException(RuntimeException exception) {
        String message = exception.getMessage();
        // Falls back to the class name; for example, a NullPointerException with no message yields
        // "NullPointerException".
        return message == null || message.isBlank() ? exception.getClass().getSimpleName() : message;
    }

    record PreparedData(Optional<JsonElement> defaultsJson, Map<ResourceLocation, JsonElement> ruleJson) {
    }

    record StageResult(
            boolean successful,
            HeatTreatmentRuleManager.RuntimeState activeState,
            Optional<HeatTreatmentRuleManager.RuntimeState> stagedState,
            List<String> errors
    ) {
    }

    record ApplyResult(
            boolean successful,
            boolean activated,
            HeatTreatmentRuleManager.RuntimeState activeState,
            List<String> errors,
            int generatedRecipeCount,
            int generatedDisplayRecipeCount
    ) {
        private static ApplyResult fromRecipeManager(
                boolean successful,
                boolean activated,
                HeatTreatmentRuleManager.RuntimeState activeState,
                List<String> errors,
                RecipeManager recipeManager
        ) {
            // Counts are taken by scanning the manager after the operation, so after a rollback
            // they reflect the restored recipes.
            return new ApplyResult(
                    successful,
                    activated,
                    activeState,
                    List.copyOf(errors),
                    HeatTreatmentHeatingRecipeBridge.countGeneratedRecipes(recipeManager),
                    HeatTreatmentDisplayRecipeBridge.countGeneratedRecipes(recipeManager)
            );
        }
    }
}
