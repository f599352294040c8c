// Stand-in for Forge's FMLClientSetupEvent: queued work runs after the event, as on the game's
// main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runWork() {
        work.forEach(Runnable::run);
    }
}
