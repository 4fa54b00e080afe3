// Stand-in for the JEI 19 API: ITooltipBuilder, the lines of a tooltip being built.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);

    void clear();
}
