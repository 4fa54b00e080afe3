// Stand-in for the JEI 19 API: IFocusGroup, the ingredients the player is looking up (unused by the mod).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
