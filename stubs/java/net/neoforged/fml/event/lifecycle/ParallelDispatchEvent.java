// Stand-in for NeoForge 21.1 (FML): ParallelDispatchEvent, a setup event whose queued work runs on the main thread afterwards.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queuedWork = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queuedWork.add(work);
        futures.add(future);
        return future;
    }

    /** Runs what listeners queued, in order; called by the loader once the event has been posted. */
    public void runEnqueuedWork() {
        for (int i = 0; i < queuedWork.size(); i++) {
            queuedWork.get(i).run();
            futures.get(i).complete(null);
        }
    }
}
