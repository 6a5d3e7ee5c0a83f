// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Simple synchronous bus: listeners found by reflection or added as consumers. */
public class EventBus implements IEventBus {
    private static final String DISPATCH = "dispatch";

    /** type null: a consumer whose event type is learnt by trying it (see dispatch). */
    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Type generic;
        final Method method;
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic,
                Method method, Consumer<Event> consumer) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.method = method;
            this.consumer = consumer;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<Object> registered = new CopyOnWriteArrayList<>();
    /** Listeners in priority order (stable within a priority); rebuilt after any change. */
    private volatile List<Listener> sorted;

    @Override
    public void register(Object target) {
        for (Object o : registered) {
            if (o == target) return;
        }
        registered.add(target);
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        // Like Forge: public methods only; static ones for a class, instance ones for an object.
        for (Method m : clazz.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments. Event handler methods must require a single argument"
                        + " whose type is a subtype of Event");
            }
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(params[0])
                    && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType inner) arg = inner.getRawType();
                if (arg instanceof Class<?>) generic = arg;
            }
            m.setAccessible(true);
            add(new Listener(target, sub.priority(), sub.receiveCanceled(), params[0], generic,
                    m, null));
        }
    }

    private void add(Listener l) {
        listeners.add(l);
        sorted = null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // No event type is stored here, and dispatch learns it for each event class. Forge
        // resolves the type from the lambda's type argument when the listener is added and throws
        // if it cannot.
        add(new Listener(consumer, priority, false, null, null, null, (Consumer<Event>) (Consumer<?>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        add(new Listener(consumer, priority, receiveCanceled, eventType, null, null,
                (Consumer<Event>) (Consumer<?>) consumer));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> order = sorted;
        if (order == null) {
            order = new ArrayList<>(listeners);
            order.sort(Comparator.comparingInt(l -> l.priority.ordinal()));
            sorted = order;
        }
        for (Listener l : order) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) {
                continue;
            }
            if (event.isCanceled() && !l.receiveCanceled) continue;
            dispatch(l, event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    private void dispatch(Listener l, Event event) {
        if (l.method != null) {
            try {
                l.method.invoke(l.owner, event); // the owner is ignored for static methods
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) throw re;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (l.type != null) {
            l.consumer.accept(event);
            return;
        }
        // A lambda listener with no declared type: its cast to the parameter type fails before the
        // handler runs, so a ClassCastException thrown right here means "not this listener's type".
        Boolean known = l.accepts.get(event.getClass());
        if (Boolean.FALSE.equals(known)) return;
        try {
            l.consumer.accept(event);
            l.accepts.put(event.getClass(), true);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            if (known == null && st.length > 0 && st[0].getClassName().equals(EventBus.class.getName())
                    && st[0].getMethodName().equals(DISPATCH)) {
                l.accepts.put(event.getClass(), false);
                return;
            }
            throw e;
        }
    }
}
