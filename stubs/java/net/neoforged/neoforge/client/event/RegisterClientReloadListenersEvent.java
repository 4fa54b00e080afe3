// Stand-in for NeoForge 21.1: RegisterClientReloadListenersEvent, adding listeners to client resource reloads.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
    private final Minecraft minecraft;

    public RegisterClientReloadListenersEvent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        minecraft.registerReloadListener(listener);
    }
}
