// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's Arrow, this one carries no potion effects or colour, so every arrow hits the
 * same way.
 */
public class Arrow extends AbstractArrow {
    // Host: the type minecraft:arrow.
    public static final EntityType<Arrow> TYPE = BuiltInRegistries.ENTITY_TYPE.register(
            new ResourceLocation("minecraft", "arrow"), new EntityType<>(Arrow::new, MobCategory.MISC, 0.5F, 0.5F));

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, double x, double y, double z) {
        super(TYPE, x, y, z, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
