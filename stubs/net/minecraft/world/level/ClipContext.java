// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// A ray from one point to another and what it can hit.
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block getBlock() { return block; }
    public Fluid getFluid() { return fluid; }
    public Entity getEntity() { return entity; }

    // Which block shape stops the ray.
    public enum Block {
        COLLIDER, OUTLINE
    }

    // Whether fluids stop the ray.
    public enum Fluid {
        NONE, ANY
    }
}
