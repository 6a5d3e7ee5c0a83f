package com.example.examplemod.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Pfeil, der nach dem ersten Treffer auf ein Entity verschwindet.
 */
public class AutoCrossbowArrow extends Arrow {

    public AutoCrossbowArrow(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public AutoCrossbowArrow(Level level, LivingEntity shooter) {
        super(level, shooter);
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        // The arrow is discarded after super, whether or not the hit dealt damage, so it never
        // lands or stays in the world.
        super.m_5790_(res);
        // Nur ein einziger Treffer: Pfeil danach entfernen.
        this.m_146870_();
    }
}
