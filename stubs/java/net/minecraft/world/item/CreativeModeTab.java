// Stand-in for Minecraft 1.21.1: CreativeModeTab, only named by the mod's tab register.
package net.minecraft.world.item;

public class CreativeModeTab {
}
