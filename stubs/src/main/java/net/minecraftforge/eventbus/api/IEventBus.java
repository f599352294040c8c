// Stand-in for Forge's IEventBus: a class registers its static @SubscribeEvent methods, an object
// its instance ones; post calls each whose parameter type the event is.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    void register(Object target);

    <E extends Event> E post(E event);

    static IEventBus create() {
        record Listener(Object target, Method method) {
        }
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                Class<?> type = target instanceof Class<?> targetClass ? targetClass : target.getClass();
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == (target instanceof Class<?>)) {
                        method.setAccessible(true);
                        listeners.add(new Listener(target, method));
                    }
                }
            }

            @Override
            public <E extends Event> E post(E event) {
                for (Listener listener : List.copyOf(listeners)) {
                    if (listener.method().getParameterTypes()[0].isInstance(event)) {
                        try {
                            // A static method ignores the target it is invoked on.
                            listener.method().invoke(listener.target(), event);
                        } catch (InvocationTargetException exception) {
                            throw new RuntimeException(exception.getCause());
                        } catch (IllegalAccessException exception) {
                            throw new IllegalStateException(exception);
                        }
                    }
                }
                // Forge's post returns whether the event was cancelled; this stub returns the
                // event itself and has no cancelling.
                return event;
            }
        };
    }
}
