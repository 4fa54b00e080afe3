// Stand-in for the JEI 19 API: IIngredientType, a kind of ingredient (items, fluids) named by its class.
package mezz.jei.api.ingredients;

@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
