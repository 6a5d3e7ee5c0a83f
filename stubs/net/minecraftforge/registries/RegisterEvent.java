// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/** Posted on the mod bus once per registry; DeferredRegisters add their entries to it. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, MappedRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** Host: posts one event per game registry, blocks first and items second, as Forge does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postAll(IEventBus modBus) {
        List<ResourceKey> keys = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM));
        for (Registry<?> r : List.of(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.MOB_EFFECT,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.POINT_OF_INTEREST_TYPE,
                BuiltInRegistries.f_256735_, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            keys.add(r.key());
        }
        for (ResourceKey key : keys) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.byKey(key)));
        }
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public MappedRegistry<?> getVanillaRegistry() {
        return registry;
    }

    /** Registers the supplied value when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> supplier) {
        if (registryKey.equals(key)) {
            ((MappedRegistry<T>) registry).register(name, supplier.get());
        }
    }
}
