// Stand-in for NeoForge 21.1: BlockCapability, something a block position can expose.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final List<Provider<T, C>> providers = new ArrayList<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name) {
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    /**
     * Applies to every block, unlike NeoForge, which has no such method and takes providers per
     * block through its capability registration event.
     */
    public void register(Provider<T, C> provider) {
        providers.add(provider);
    }

    /** The first provider's non-null answer. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
        for (Provider<T, C> provider : providers) {
            T found = provider.getCapability(level, pos, state, blockEntity, context);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @FunctionalInterface
    public interface Provider<T, C> {
        @Nullable
        T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context);
    }
}
