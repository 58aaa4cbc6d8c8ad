// Forge stand-in, with its event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.*;

public class MinecraftForge {
    public static final Bus EVENT_BUS = new Bus();

    public static class Bus {
        private final List<Method> listeners = new ArrayList<>();

        public void register(Class<?> type) {
            for (Method m : type.getMethods()) if (m.isAnnotationPresent(net.minecraftforge.eventbus.api.SubscribeEvent.class)) listeners.add(m);
        }

        /**
         * Registration order only; Forge also orders listeners by priority.
         */
        public void post(Object event) {
            for (Method m : listeners) if (m.getParameterTypes()[0].isInstance(event))
                try { m.invoke(null, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        }
    }
}
