// Stand-in for the JEI 19 API: IRecipeSlotsView, a recipe's laid-out slots as seen by draw (unused by the mod).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
