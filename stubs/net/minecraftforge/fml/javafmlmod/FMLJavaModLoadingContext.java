// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod bus: registry and lifecycle events, posted by the host. */
    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Host: sets the bus handed to the mod's constructor. */
    public void setModEventBus(IEventBus bus) {
        modEventBus = bus;
    }

    /**
     * Host: does what the loader does for a @Mod class: constructs it, then registers its
     * package's @Mod.EventBusSubscriber classes on the mod or game bus.
     */
    public static <T> T loadMod(Class<T> modClass) {
        T mod;
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AutomaticEventSubscriber.inject(modClass, get().getModEventBus());
        return mod;
    }
}
