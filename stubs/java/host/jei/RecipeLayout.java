// Stand-in host: plays JEI's recipe layout, keeping the slots a category places for one recipe.
package host.jei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    /** One addIngredient call. */
    public record Ingredient(IIngredientType<?> type, Object value) {
    }

    /** Where a slot's background came from; NONE unless a set*SlotBackground call was made. */
    public enum Background {
        NONE,
        STANDARD,
        OUTPUT
    }

    /** A tooltip under construction; lines() reads what it holds. */
    public static final class TooltipLines implements ITooltipBuilder {
        private final List<Component> lines = new ArrayList<>();

        @Override
        public void add(Component line) {
            lines.add(line);
        }

        @Override
        public void clear() {
            lines.clear();
        }

        public List<Component> lines() {
            return Collections.unmodifiableList(lines);
        }
    }

    /** One placed slot with everything its builder was given. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> itemStacks = new ArrayList<>();
        private final List<Ingredient> ingredients = new ArrayList<>();
        private Background background = Background.NONE;
        private boolean fluidRenderer;
        private long fluidCapacity;
        private boolean fluidShowCapacity;
        @Nullable
        private IRecipeSlotRichTooltipCallback tooltipCallback;

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            itemStacks.add(itemStack);
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> ingredientType, I ingredient) {
            ingredients.add(new Ingredient(ingredientType, ingredient));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = Background.STANDARD;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = Background.OUTPUT;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            fluidRenderer = true;
            fluidCapacity = capacity;
            fluidShowCapacity = showCapacity;
            return this;
        }

        /** Later calls replace earlier ones (the mod adds at most one). */
        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallback = callback;
            return this;
        }

        public RecipeIngredientRole role() {
            return role;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public List<ItemStack> itemStacks() {
            return Collections.unmodifiableList(itemStacks);
        }

        /** The values added with the given type, e.g. NeoForgeTypes.FLUID_STACK. */
        public <I> List<I> ingredients(IIngredientType<I> type) {
            List<I> values = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
                if (ingredient.type() == type) {
                    values.add(type.getIngredientClass().cast(ingredient.value()));
                }
            }
            return values;
        }

        public Background background() {
            return background;
        }

        public boolean hasFluidRenderer() {
            return fluidRenderer;
        }

        public long fluidCapacity() {
            return fluidCapacity;
        }

        public boolean fluidShowCapacity() {
            return fluidShowCapacity;
        }

        /**
         * The tooltip as shown: starts from the slot's default line (the hover name of its first
         * item stack, else of its first fluid stack), then runs the rich tooltip callback, if any.
         */
        public List<Component> tooltip() {
            List<Component> defaults = new ArrayList<>();
            if (!itemStacks.isEmpty()) {
                defaults.add(itemStacks.getFirst().getHoverName());
            } else {
                for (Ingredient ingredient : ingredients) {
                    if (ingredient.value() instanceof FluidStack fluid) {
                        defaults.add(fluid.getHoverName());
                        break;
                    }
                }
            }
            return tooltip(defaults);
        }

        /** Runs the rich tooltip callback on a tooltip that starts with the given lines. */
        public List<Component> tooltip(List<Component> startLines) {
            TooltipLines builder = new TooltipLines();
            startLines.forEach(builder::add);
            if (tooltipCallback != null) {
                tooltipCallback.onRichTooltip(this, builder);
            }
            return builder.lines();
        }

        @Override
        public String toString() {
            return role + " slot at " + x + "," + y + " items=" + itemStacks + " ingredients=" + ingredients;
        }
    }

    private final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    /** All slots in the order they were added. */
    public List<Slot> slots() {
        return Collections.unmodifiableList(slots);
    }

    public List<Slot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(slot -> slot.role() == role).toList();
    }
}
