// Stand-in for the JEI 19 API: IDrawableAnimated, a drawable that changes over time.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
}
