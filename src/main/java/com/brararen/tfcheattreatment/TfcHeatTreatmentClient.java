/*
 * Client-only entry for the same mod id, constructed only on the client distribution. It attaches
 * a client-setup logging listener and the visual registrations to the mod bus, and puts the client
 * event handler on the NeoForge game bus.
 */
package com.brararen.tfcheattreatment;

import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentClientEventHandler;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentClientVisuals;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = TfcHeatTreatment.MOD_ID, dist = Dist.CLIENT)
public final class TfcHeatTreatmentClient {
    public TfcHeatTreatmentClient(IEventBus modEventBus) {
        modEventBus.addListener(this::onClientSetup);
        HeatTreatmentClientVisuals.register(modEventBus);
        HeatTreatmentClientEventHandler.register(NeoForge.EVENT_BUS);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        TfcHeatTreatment.LOGGER.info("{} client setup complete.", TfcHeatTreatment.MOD_ID);
    }
}
