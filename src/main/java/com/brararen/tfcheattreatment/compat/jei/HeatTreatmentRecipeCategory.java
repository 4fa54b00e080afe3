/*
 * Draws the JEI page for a single heat-treatment display recipe. The top row holds the input, the
 * quenched preview and the final output, joined by two arrows, with two wrapped text columns
 * beneath them. The bottom row shows the broken preview and its remelt fluid. setRecipe places the
 * slots and draw paints the text, and each one calls layoutFor separately. layoutFor measures the
 * same texts, in the same order, that draw renders, so the bottom row sits just under the taller
 * column. Any text added to draw must also be added to layoutFor, or the labels and slots drift
 * apart.
 */
package com.brararen.tfcheattreatment.compat.jei;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayRecipe;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentDisplayStacks;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentQualityPresentation;
import com.brararen.tfcheattreatment.registry.ModItems;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;

public final class HeatTreatmentRecipeCategory extends AbstractRecipeCategory<RecipeHolder<HeatTreatmentDisplayRecipe>> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;
    private static final int TEXT_COLOR = 0x404040;

    // 纵向加高时把文本起点往下挪一些，避免覆盖顶部槽位。
    private static final int LEFT_COLUMN_X = 8;
    private static final int RIGHT_COLUMN_X = 96;
    private static final int INPUT_SLOT_X = 8;
    /**
     * Centres a 16-pixel slot in the 176-pixel width: (176 - 16) / 2 = 80.
     */
    private static final int QUENCHED_SLOT_X = (WIDTH - 16) / 2;
    /**
     * Gives 176 - 24 = 152, leaving room for the 16-pixel slot plus an 8-pixel right margin.
     */
    private static final int OUTPUT_SLOT_X = WIDTH - 24;
    private static final int BOTTOM_BROKEN_SLOT_X = (WIDTH - 16) / 2;
    private static final int BOTTOM_FLUID_SLOT_X = WIDTH - 24;
    private static final int TOP_SLOT_Y = 6;
    private static final int COLUMN_WIDTH = 72;
    /**
     * The text starts 28 pixels below the top slots (y = 34), which keeps it clear of the slot
     * row.
     */
    private static final int TOP_TEXT_START_Y = TOP_SLOT_Y + 28;
    private static final int LINE_HEIGHT = 10;
    private static final int BOTTOM_SECTION_GAP = 4;
    private static final int BOTTOM_HEADER_TO_SLOT_GAP = 12;
    private static final int SLOT_TO_AMOUNT_GAP = 22;
    /**
     * Half of a 16-pixel slot, so a slot's x plus 8 is its horizontal centre, which
     * drawCenteredText uses to centre the bottom labels.
     */
    private static final int SLOT_CENTER_OFFSET = 8;

    private final IDrawableStatic arrow;
    private final IDrawableAnimated arrowAnimated;

    public HeatTreatmentRecipeCategory(IGuiHelper guiHelper, RecipeType<RecipeHolder<HeatTreatmentDisplayRecipe>> recipeType) {
        super(recipeType,
                Component.translatable("jei.tfcheattreatment.heat_treatment.title"),
                guiHelper.createDrawableItemStack(new ItemStack(ModItems.QUENCHED_TOOLHEAD.get())),
                WIDTH,
                HEIGHT);
        this.arrow = guiHelper.getRecipeArrow();
        // The animated arrow is painted over the static arrow at the same positions in draw.
        this.arrowAnimated = guiHelper.createAnimatedRecipeArrow(80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<HeatTreatmentDisplayRecipe> holder, IFocusGroup focuses) {
        HeatTreatmentDisplayRecipe recipe = holder.value();
        // The slot y for the bottom row depends on how tall the wrapped text is, so the layout is
        // measured before any slot is placed.
        LayoutMetrics layout = layoutFor(Minecraft.getInstance().font, recipe);
        // 输入/产物/破损产物分别放入各自的槽位。
        builder.addSlot(RecipeIngredientRole.INPUT, INPUT_SLOT_X, TOP_SLOT_Y)
                .addItemStack(recipe.inputStack())
                .setStandardSlotBackground();
        // 把淬火后的中间态产物加进 JEI 槽位，让集成搜索能看到这类中间 item。
        builder.addSlot(RecipeIngredientRole.OUTPUT, QUENCHED_SLOT_X, TOP_SLOT_Y)
                .addItemStack(HeatTreatmentDisplayStacks.createQuenchedPreviewStack(recipe))
                .setStandardSlotBackground();
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_SLOT_X, TOP_SLOT_Y)
                .addItemStack(recipe.outputStack())
                .setOutputSlotBackground();
        // 破损产物也用一个槽位呈现，并额外显示熔铸流体。
        builder.addSlot(RecipeIngredientRole.OUTPUT, BOTTOM_BROKEN_SLOT_X, layout.bottomSlotY())
                .addItemStack(HeatTreatmentDisplayStacks.createBrokenPreviewStack(recipe))
                .setOutputSlotBackground();
        // 为了在 JEI 中渲染熔铸流体输出，按定义中的 fluid 读取 Fluid 注册项，并用显式 FluidStack 有效负载显示在槽位中。
        Optional<FluidStack> brokenMeltFluid = resolveFluid(recipe);
        // An unknown fluid id produces no fluid slot, but draw still paints the remelt header and
        // amount text.
        if (brokenMeltFluid.isPresent()) {
            FluidStack fluidStack = brokenMeltFluid.get();
            // The capacity is set to the amount itself, so the fluid always fills the whole 16 by
            // 16 slot no matter how large the amount is.
            IRecipeSlotBuilder fluidSlot = builder.addSlot(RecipeIngredientRole.OUTPUT, BOTTOM_FLUID_SLOT_X, layout.bottomSlotY())
                    .setFluidRenderer(brokenMeltFluid.get().getAmount(), false, 16, 16)
                    .addIngredient(NeoForgeTypes.FLUID_STACK, fluidStack)
                    .setOutputSlotBackground();
            // populateFluidTooltip replaces JEI's default tooltip with just the fluid name and the
            // recipe's remelt amount.
            fluidSlot.addRichTooltipCallback((slotView, tooltip) -> populateFluidTooltip(tooltip, fluidStack, recipe.brokenMeltFluid().amount()));
        }
    }

    @Override
    public void draw(RecipeHolder<HeatTreatmentDisplayRecipe> holder, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        HeatTreatmentDisplayRecipe recipe = holder.value();
        Font font = Minecraft.getInstance().font;
        LayoutMetrics layout = layoutFor(font, recipe);
        // One arrow pair sits between the input and quenched slots, and the other between the
        // quenched and output slots. Each static arrow is drawn first so the animated one overlays
        // it.
        arrow.draw(graphics, 39, 7);
        arrowAnimated.draw(graphics, 39, 7);
        arrow.draw(graphics, 111, 7);
        arrowAnimated.draw(graphics, 111, 7);

        // Each draw helper returns the y for the next block, so the left-column blocks stack in
        // exactly the order layoutFor measures them.
        int leftY = TOP_TEXT_START_Y;
        leftY = drawWrappedText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.requirement_unenchanted"), LEFT_COLUMN_X, leftY, COLUMN_WIDTH);
        leftY = drawWrappedText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.requirement_forging_perfect"), LEFT_COLUMN_X, leftY, COLUMN_WIDTH);
        leftY = drawLabeledValueBlock(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.quench_medium_label"), quenchBlockLabel(recipe.quenchBlockIds()), LEFT_COLUMN_X, leftY, COLUMN_WIDTH);
        leftY = drawWrappedText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.tempering", formatTemperature(recipe.temperingTemperature())), LEFT_COLUMN_X, leftY, COLUMN_WIDTH);

        int rightY = TOP_TEXT_START_Y;
        // Bands are sorted by quality from highest to lowest, so the best band is listed first,
        // and each one takes its colour from its quality value.
        for (HeatTreatmentDisplayRecipe.QualityBand qualityBand : recipe.qualityBands().stream()
                .sorted(Comparator.comparingInt(HeatTreatmentDisplayRecipe.QualityBand::quality).reversed())
                .toList()) {
            rightY = drawWrappedText(
                    graphics,
                    font,
                    qualityBandLine(qualityBand),
                    RIGHT_COLUMN_X,
                    rightY,
                    COLUMN_WIDTH,
                    HeatTreatmentQualityPresentation.jeiTextColorForQuality(qualityBand.quality()));
        }
        // The overheat block closes the right column. layoutFor measures this same block last, so
        // the two must stay in step.
        rightY = drawLabeledValueBlock(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.overheat_label"), Component.translatable("jei.tfcheattreatment.heat_treatment.overheat_range", formatTemperature(recipe.overheatRange().min()), formatTemperature(recipe.overheatRange().max())), RIGHT_COLUMN_X, rightY, COLUMN_WIDTH);

        // 底部标题与数量按各自对应的槽位居中对齐。
        drawCenteredText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.broken_label"), BOTTOM_BROKEN_SLOT_X + SLOT_CENTER_OFFSET, layout.bottomHeaderY());
        drawCenteredText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.remelt_label"), BOTTOM_FLUID_SLOT_X + SLOT_CENTER_OFFSET, layout.bottomHeaderY());
        drawCenteredText(graphics, font, Component.translatable("jei.tfcheattreatment.heat_treatment.remelt_amount", recipe.brokenMeltFluid().amount()), BOTTOM_FLUID_SLOT_X + SLOT_CENTER_OFFSET, layout.amountY());
    }

    /**
     * getOptional returns empty for an unregistered id, so no FluidStack is built and the fluid
     * slot is left out.
     */
    private static Optional<FluidStack> resolveFluid(HeatTreatmentDisplayRecipe recipe) {
        return BuiltInRegistries.FLUID.getOptional(recipe.brokenMeltFluid().id())
                .map(fluid -> new FluidStack(fluid, recipe.brokenMeltFluid().amount()));
    }

    /**
     * Repeats draw's text flow to find the bottom row's y values. If every text fits on one line,
     * the left column runs 34, 45, 56, then 67 and 78 for the two-part block, ending at 89. With
     * three bands the right column also ends at 89. The header then sits at 93, the slots at 105
     * and the amount at 127, which fits inside the 166-pixel height.
     */
    private static LayoutMetrics layoutFor(Font font, HeatTreatmentDisplayRecipe recipe) {
        int leftY = TOP_TEXT_START_Y;
        leftY = measureWrappedText(font, Component.translatable("jei.tfcheattreatment.heat_treatment.requirement_unenchanted"), COLUMN_WIDTH, leftY);
        leftY = measureWrappedText(font, Component.translatable("jei.tfcheattreatment.heat_treatment.requirement_forging_perfect"), COLUMN_WIDTH, leftY);
        leftY = measureLabeledValueBlock(font, Component.translatable("jei.tfcheattreatment.heat_treatment.quench_medium_label"), quenchBlockLabel(recipe.quenchBlockIds()), COLUMN_WIDTH, leftY);
        leftY = measureWrappedText(font, Component.translatable("jei.tfcheattreatment.heat_treatment.tempering", formatTemperature(recipe.temperingTemperature())), COLUMN_WIDTH, leftY);

        int rightY = TOP_TEXT_START_Y;
        for (HeatTreatmentDisplayRecipe.QualityBand qualityBand : recipe.qualityBands().stream()
                .sorted(Comparator.comparingInt(HeatTreatmentDisplayRecipe.QualityBand::quality).reversed())
                .toList()) {
            rightY = measureWrappedText(font, qualityBandLine(qualityBand), COLUMN_WIDTH, rightY);
        }
        rightY = measureLabeledValueBlock(
                font,
                Component.translatable("jei.tfcheattreatment.heat_treatment.overheat_label"),
                Component.translatable("jei.tfcheattreatment.heat_treatment.overheat_range",
                        formatTemperature(recipe.overheatRange().min()),
                        formatTemperature(recipe.overheatRange().max())),
                COLUMN_WIDTH,
                rightY);

        // The bottom row has to clear whichever column wrapped further down.
        int contentBottomY = Math.max(leftY, rightY);
        int bottomHeaderY = contentBottomY + BOTTOM_SECTION_GAP;
        int bottomSlotY = bottomHeaderY + BOTTOM_HEADER_TO_SLOT_GAP;
        int amountY = bottomSlotY + SLOT_TO_AMOUNT_GAP;
        return new LayoutMetrics(bottomHeaderY, bottomSlotY, amountY);
    }

    /**
     * An id that matches no block falls back to its literal id string. An empty list shows the
     * unknown-medium text, and a single entry keeps its translatable name. With several entries,
     * each name is turned into a plain string, sorted and joined, so names "B" and "A" become "A,
     * B".
     */
    private static Component quenchBlockLabel(List<ResourceLocation> blockIds) {
        List<Component> labels = blockIds.stream()
                .<Component>map(id -> BuiltInRegistries.BLOCK.getOptional(id)
                        .map(Block::getName)
                        .orElseGet(() -> Component.literal(id.toString())))
                .toList();
        if (labels.isEmpty()) {
            return Component.translatable("jei.tfcheattreatment.heat_treatment.unknown_medium");
        }
        if (labels.size() == 1) {
            return labels.getFirst();
        }
        return Component.literal(labels.stream()
                .map(Component::getString)
                .sorted()
                .reduce((left, right) -> left + ", " + right)
                .orElse(""));
    }

    /**
     * Whole values print with no decimals and all others with one decimal and a dot separator,
     * whatever the locale. For example, 800.0 gives "800" and 812.34 gives "812.3".
     */
    private static String formatTemperature(float temperature) {
        return temperature == Math.round(temperature)
                ? Integer.toString(Math.round(temperature))
                : String.format(Locale.ROOT, "%.1f", temperature);
    }

    /**
     * Qualities 2, 3 and 4 each have their own key. Any other quality uses the generic key, with
     * the quality number passed as the first argument.
     */
    private static Component qualityBandLine(HeatTreatmentDisplayRecipe.QualityBand qualityBand) {
        String minimum = formatTemperature(qualityBand.minTemperature());
        String maximum = formatTemperature(qualityBand.maxTemperature());
        return switch (qualityBand.quality()) {
            case 2 -> Component.translatable("jei.tfcheattreatment.heat_treatment.quality_2", minimum, maximum);
            case 3 -> Component.translatable("jei.tfcheattreatment.heat_treatment.quality_3", minimum, maximum);
            case 4 -> Component.translatable("jei.tfcheattreatment.heat_treatment.quality_4", minimum, maximum);
            default -> Component.translatable("jei.tfcheattreatment.heat_treatment.quality_generic", qualityBand.quality(), minimum, maximum);
        };
    }

    /**
     * Has to match drawWrappedText exactly: 10 pixels per wrapped line plus a 1-pixel gap. Two
     * lines starting at y = 34 give 55.
     */
    private static int measureWrappedText(Font font, Component component, int maxWidth, int y) {
        return y + font.split(component, maxWidth).size() * LINE_HEIGHT + 1;
    }

    private static int measureLabeledValueBlock(Font font, Component label, Component value, int maxWidth, int y) {
        // The value starts where the label finishes, as it does in drawLabeledValueBlock.
        return measureWrappedText(font, value, maxWidth, measureWrappedText(font, label, maxWidth, y));
    }

    private static int drawWrappedText(GuiGraphics graphics, Font font, Component component, int x, int y, int maxWidth) {
        return drawWrappedText(graphics, font, component, x, y, maxWidth, TEXT_COLOR);
    }

    /**
     * Returns the y just below the last line plus a 1-pixel gap, which is where the next block
     * begins.
     */
    private static int drawWrappedText(GuiGraphics graphics, Font font, Component component, int x, int y, int maxWidth, int color) {
        int currentY = y;
        for (FormattedCharSequence line : font.split(component, maxWidth)) {
            graphics.drawString(font, line, x, currentY, color, false);
            currentY += LINE_HEIGHT;
        }
        return currentY + 1;
    }

    private static int drawLabeledValueBlock(GuiGraphics graphics, Font font, Component label, Component value, int x, int y, int maxWidth) {
        int valueY = drawWrappedText(graphics, font, label, x, y, maxWidth);
        return drawWrappedText(graphics, font, value, x, valueY, maxWidth);
    }

    private static void drawCenteredText(GuiGraphics graphics, Font font, Component component, int centerX, int y) {
        // Moves left by half the rendered width. The integer division drops an odd pixel.
        graphics.drawString(font, component, centerX - font.width(component) / 2, y, TEXT_COLOR, false);
    }

    private static void populateFluidTooltip(ITooltipBuilder tooltip, FluidStack fluidStack, int amount) {
        // Clearing first removes the lines JEI would otherwise add for the fluid.
        tooltip.clear();
        tooltip.add(fluidStack.getHoverName());
        tooltip.add(Component.translatable("jei.tfcheattreatment.heat_treatment.remelt_amount", amount));
    }

    /**
     * Holds the three bottom-row y values that layoutFor derives, so setRecipe and draw place the
     * slots and the text the same way.
     */
    private record LayoutMetrics(int bottomHeaderY, int bottomSlotY, int amountY) {
    }
}
