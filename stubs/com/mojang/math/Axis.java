// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

// A rotation axis.
@FunctionalInterface
public interface Axis {
    // XP: the positive x axis
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad);
    // YP: the positive y axis
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad);

    // rotation in radians
    Quaternionf rotation(float radians);

    // rotationDegrees
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
