// Stand-in for the JEI 19 API: IRecipeSlotView, a laid-out slot as seen by callbacks (unused by the mod).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}
