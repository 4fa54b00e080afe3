// Stand-in host: plays JEI's gui helper; its drawables draw nothing and log each draw call.
package host.jei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class HostGuiHelper implements IGuiHelper {
    /** One draw of a drawable made here: on which graphics, which drawable, where. */
    public record DrawCall(GuiGraphics graphics, Drawable drawable, int x, int y) {
    }

    /**
     * A plain drawable. kind is "item", "arrow" or "animated_arrow"; item is set for "item",
     * ticksPerCycle for "animated_arrow" (0 otherwise).
     */
    public final class Drawable implements IDrawableStatic, IDrawableAnimated {
        private final String kind;
        private final int width;
        private final int height;
        @Nullable
        private final ItemStack item;
        private final int ticksPerCycle;

        private Drawable(String kind, int width, int height, @Nullable ItemStack item, int ticksPerCycle) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.item = item;
            this.ticksPerCycle = ticksPerCycle;
        }

        public String kind() {
            return kind;
        }

        @Nullable
        public ItemStack item() {
            return item;
        }

        public int ticksPerCycle() {
            return ticksPerCycle;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            drawCalls.add(new DrawCall(guiGraphics, this, xOffset, yOffset));
        }

        @Override
        public String toString() {
            return kind + (item != null ? " " + item : "") + " " + width + "x" + height;
        }
    }

    private final List<DrawCall> drawCalls = new ArrayList<>();

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        return new Drawable("item", 16, 16, ingredient, 0);
    }

    @Override
    public IDrawableStatic getRecipeArrow() {
        return new Drawable("arrow", 24, 17, null, 0);
    }

    @Override
    public IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle) {
        return new Drawable("animated_arrow", 24, 17, null, ticksPerCycle);
    }

    /** Every draw of this helper's drawables, in order. */
    public List<DrawCall> drawCalls() {
        return Collections.unmodifiableList(drawCalls);
    }

    /** The draws made on one graphics. */
    public List<DrawCall> drawCalls(GuiGraphics graphics) {
        return drawCalls.stream().filter(call -> call.graphics() == graphics).toList();
    }
}
