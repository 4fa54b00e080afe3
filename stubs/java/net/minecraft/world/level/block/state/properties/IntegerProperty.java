// Stand-in for Minecraft 1.21.1: IntegerProperty, a block state property over a range of numbers.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public boolean isValid(Integer value) {
        return value >= min && value <= max;
    }
}
