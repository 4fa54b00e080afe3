// Stand-in for TerraFirmaCraft: TFCFluids, the molten metals and waters that TFC registers.
package net.dries007.tfc.common.fluids;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class TFCFluids {
    /**
     * Seven metals only; TFC registers molten fluids for many more, such as tin and gold.
     */
    public static final List<String> METALS = List.of("copper", "bronze", "wrought_iron", "steel", "black_steel", "blue_steel", "red_steel");
    public static final Map<String, Fluid> METAL_FLUIDS = new LinkedHashMap<>();
    public static final Fluid SALT_WATER = register("salt_water");
    public static final Fluid SPRING_WATER = register("spring_water");

    static {
        METALS.forEach(metal -> METAL_FLUIDS.put(metal, register("metal/" + metal)));
    }

    private TFCFluids() {
    }

    private static Fluid register(String path) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath("tfc", path), new Fluid());
    }
}
