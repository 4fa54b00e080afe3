// Stand-in for TerraFirmaCraft: ForgingBonusComponent, the forging bonus kept on a stack.
package net.dries007.tfc.common.component.forge;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class ForgingBonusComponent {
    private static final DataComponentType<ForgingBonus> TYPE = DataComponentType.<ForgingBonus>builder().build();

    private ForgingBonusComponent() {
    }

    public static ForgingBonus get(ItemStack stack) {
        return stack.getOrDefault(TYPE, ForgingBonus.NONE);
    }

    public static void set(ItemStack stack, ForgingBonus bonus) {
        stack.set(TYPE, bonus);
    }
}
