// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    // BAD_OMEN
    public static final MobEffect f_19594_ = register("f_19594_", new MobEffect());
    // MOVEMENT_SLOWDOWN: 15% less movement speed per level
    public static final MobEffect f_19597_ = register("f_19597_", new MobEffect().m_19472_(Attributes.f_22279_,
            "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    private static MobEffect register(String name, MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", name), effect);
    }
}
