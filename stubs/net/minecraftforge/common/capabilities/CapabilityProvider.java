// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Base of objects that hold capabilities (Entity extends CapabilityProvider<Entity>). Providers
 * come from an AttachCapabilitiesEvent<B> posted on the game bus, at gatherCapabilities() or on
 * the first lookup.
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps;
    private List<Runnable> listeners = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** The base class is the type argument given where CapabilityProvider<B> is extended. */
    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
        this.baseClass = (Class<B>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** Posts AttachCapabilitiesEvent for this object (once). */
    @SuppressWarnings("unchecked")
    public final void gatherCapabilities() {
        if (caps != null) return;
        caps = new LinkedHashMap<>();
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
        listeners = new ArrayList<>(event.getListeners());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        gatherCapabilities();
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    /** The data of the serializable providers under their keys, saved with the holder. */
    public CompoundTag serializeCaps() {
        gatherCapabilities();
        CompoundTag tag = new CompoundTag();
        caps.forEach((key, p) -> {
            if (p instanceof INBTSerializable<?> s) tag.m_128365_(key.toString(), s.serializeNBT());
        });
        return tag;
    }

    /** Hands each serializable provider its data from a tag written by serializeCaps. */
    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        gatherCapabilities();
        caps.forEach((key, p) -> {
            if (p instanceof INBTSerializable<?> s && tag.m_128441_(key.toString())) {
                ((INBTSerializable<Tag>) s).deserializeNBT(tag.m_128423_(key.toString()));
            }
        });
    }

    /** The holder is gone (removed, or replaced by a clone): lookups read empty, listeners run. */
    public void invalidateCaps() {
        gatherCapabilities();
        valid = false;
        for (Runnable r : listeners) r.run();
    }

    /** Makes lookups work again after invalidateCaps. */
    public void reviveCaps() {
        valid = true;
    }
}
