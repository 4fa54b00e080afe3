// Stand-in for TerraFirmaCraft: ForgingBonus, how well a smithed item was forged.
package net.dries007.tfc.common.component.forge;

public enum ForgingBonus {
    NONE, MODEST, WELL, EXPERT, PERFECT
}
