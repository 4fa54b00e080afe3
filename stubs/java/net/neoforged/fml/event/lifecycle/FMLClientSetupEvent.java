// Stand-in for NeoForge 21.1 (FML): FMLClientSetupEvent.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
