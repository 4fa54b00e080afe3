// Stand-in for the JEI 19 API: IJeiHelpers, JEI's helpers handed to plugins.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
