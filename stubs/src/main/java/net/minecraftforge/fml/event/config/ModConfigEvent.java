// Stand-in for Forge's ModConfigEvent, posted as Loading when a config file has been read.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

public class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {
    }
}
