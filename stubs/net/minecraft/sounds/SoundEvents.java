// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The game's sounds the mod plays.
public class SoundEvents {
    public static final SoundEvent f_11671_ = register("f_11671_");
    public static final SoundEvent f_11757_ = register("f_11757_");
    public static final SoundEvent f_11847_ = register("f_11847_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final Holder.Reference<SoundEvent> f_12210_ = holder("f_12210_");
    public static final SoundEvent f_12376_ = register("f_12376_");
    public static final SoundEvent f_12382_ = register("f_12382_");
    public static final SoundEvent f_12490_ = register("f_12490_");
    public static final SoundEvent f_12509_ = register("f_12509_");

    private static SoundEvent register(String name) {
        // Unlike the game, where each sound is registered under its own sound name, this stub uses
        // the field's name as the id's path.
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(id));
    }

    // a registered sound handed out as a holder
    private static Holder.Reference<SoundEvent> holder(String name) {
        SoundEvent e = register(name);
        return new Holder.Reference<>(ResourceKey.create(Registries.SOUND_EVENT, e.getLocation()), e);
    }
}
