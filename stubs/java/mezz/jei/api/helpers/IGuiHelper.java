// Stand-in for the JEI 19 API: IGuiHelper, makes the drawables a category uses.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createDrawableItemStack(ItemStack ingredient);

    IDrawableStatic getRecipeArrow();

    IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle);
}
