// Stand-in for Minecraft 1.21.1: EntityModelSet, only passed to item renderers.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
