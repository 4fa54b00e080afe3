// Stand-in host: starts the mod as NeoForge, Minecraft and JEI would, once per JVM, on the stand-in host.
package host;

import com.brararen.tfcheattreatment.TfcHeatTreatment;
import com.brararen.tfcheattreatment.TfcHeatTreatmentClient;
import com.brararen.tfcheattreatment.compat.jei.HeatTreatmentJeiPlugin;

import host.jei.JeiHost;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;

import net.dries007.tfc.common.items.TFCItems;
import net.dries007.tfc.common.recipes.TFCRecipeTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class HostLauncher {
    private static HostLauncher booted;

    public final IEventBus modBus = BusBuilder.builder().build();
    public final MinecraftServer server;
    public final JeiHost jei = new JeiHost();

    /** Arguments: data pack folders (each holding data/) to load after the mod's own data. */
    public static void main(String[] args) {
        HostLauncher host = boot(Arrays.stream(args).map(Path::of).toList());
        for (IRecipeCategory<?> category : host.jei.categories()) {
            System.out.println("JEI category " + category.getRecipeType().getUid() + " (" + category.getTitle().getString() + "): "
                    + host.jei.recipes(category.getRecipeType()).size() + " recipe(s)");
        }
        host.server.stop();
    }

    /** The first call boots; later calls get the same boot, since the registries and the game bus are static. */
    public static synchronized HostLauncher boot(List<Path> dataPacks) {
        if (booted == null) {
            booted = new HostLauncher(dataPacks);
        }
        return booted;
    }

    private HostLauncher(List<Path> dataPacks) {
        // The game's own content is registered before any mod loads.
        List.of(Blocks.AIR, Items.AIR, Fluids.EMPTY, DataComponents.CUSTOM_NAME, NeoForgeRegistries.INGREDIENT_TYPES,
                TFCItems.WOODEN_BUCKET, TFCRecipeTypes.HEATING);

        new TfcHeatTreatment(modBus);
        new TfcHeatTreatmentClient(modBus);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.keySet().stream().map(BuiltInRegistries.REGISTRY::get).toList()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        Minecraft minecraft = Minecraft.getInstance();
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        modBus.post(new RegisterClientReloadListenersEvent(minecraft));
        minecraft.reloadResourcePacks();

        server = new MinecraftServer(dataPacks);
        server.start();
        // The client joins the server it runs itself, so it sees the server's recipes.
        minecraft.setConnection(new ClientPacketListener(server.getRecipeManager()));
        minecraft.level = new ClientLevel(server.registryAccess(), server.getRecipeManager());
        jei.runPlugin(new HeatTreatmentJeiPlugin());
    }
}
