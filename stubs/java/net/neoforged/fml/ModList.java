// Stand-in for NeoForge 21.1 (FML): ModList, the mods this stand-in host loads.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList(Set.of("minecraft", "neoforge", "tfc", "jei", "tfcheattreatment"));

    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
