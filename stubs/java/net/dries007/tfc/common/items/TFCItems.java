// Stand-in for TerraFirmaCraft: TFCItems, the buckets and metal tool items that TFC registers.
package net.dries007.tfc.common.items;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dries007.tfc.common.component.heat.HeatCapability;
import net.dries007.tfc.common.component.heat.HeatDefinition;
import net.dries007.tfc.common.fluids.TFCFluids;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class TFCItems {
    public static final ItemId WOODEN_BUCKET = register("wooden_bucket", new FluidContainerItem(new Item.Properties().stacksTo(1), null));
    public static final ItemId RED_STEEL_BUCKET = register("metal/bucket/red_steel", new FluidContainerItem(new Item.Properties().stacksTo(1), null));
    public static final ItemId BLUE_STEEL_BUCKET = register("metal/bucket/blue_steel", new FluidContainerItem(new Item.Properties().stacksTo(1), null));
    public static final Map<String, ItemId> FLUID_BUCKETS = new LinkedHashMap<>();

    static {
        FLUID_BUCKETS.put("salt_water", fluidBucket("salt_water", TFCFluids.SALT_WATER));
        FLUID_BUCKETS.put("spring_water", fluidBucket("spring_water", TFCFluids.SPRING_WATER));
        for (String metal : TFCFluids.METALS) {
            heatable(register("metal/ingot/" + metal, new Item(new Item.Properties())));
            heatable(register("metal/pickaxe_head/" + metal, new Item(new Item.Properties())));
            heatable(register("metal/pickaxe/" + metal, new Item(new Item.Properties().stacksTo(1))));
        }
        Item[] buckets = BuiltInRegistries.ITEM.keySet().stream().map(BuiltInRegistries.ITEM::get)
                .filter(item -> item instanceof FluidContainerItem).toArray(Item[]::new);
        Capabilities.FluidHandler.ITEM.register((stack, context) -> new FluidContainerItem.Handler(stack), buckets);
    }

    private TFCItems() {
    }

    private static ItemId fluidBucket(String name, Fluid fluid) {
        return register("bucket/" + name, new FluidContainerItem(new Item.Properties().stacksTo(1), fluid));
    }

    private static ItemId register(String path, Item item) {
        return new ItemId(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc", path), item));
    }

    private static void heatable(ItemId item) {
        // Every metal item gets the same heat definition here, while TFC's come from data and
        // differ by metal and item.
        HeatCapability.register(item.get(), new HeatDefinition(2.857F, 921.0F, 1228.0F));
    }

    public record ItemId(Item item) {
        public Item get() {
            return item;
        }
    }
}
