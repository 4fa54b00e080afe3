// Stand-in for Minecraft 1.21.1: ClientLevel, the level a client shows.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(Level.OVERWORLD, true, registryAccess, recipeManager);
    }
}
