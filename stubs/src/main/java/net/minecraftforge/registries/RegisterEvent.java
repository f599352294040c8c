// Stand-in for Forge's RegisterEvent, posted on each mod bus by the stand-in loader.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
