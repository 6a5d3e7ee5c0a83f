// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

// Read access to blocks by position.
public interface BlockGetter {
    // getBlockState
    BlockState m_8055_(BlockPos pos);

    // getBlockEntity, or null
    BlockEntity m_7702_(BlockPos pos);

    // getFluidState
    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // clip: walks the cells on the ray and returns the first block shape it enters
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = boundary(from.f_82479_, x, dx), ty = boundary(from.f_82480_, y, dy), tz = boundary(from.f_82481_, z, dz);
        double ux = dx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double uy = dy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double uz = dz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        for (int guard = 0; guard < 4096; guard++) {
            BlockHitResult hit = clipCell(ctx, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += ux; }
            else if (ty <= tz) { y += sy; ty += uy; }
            else { z += sz; tz += uz; }
        }
        // A miss faces the horizontal way the ray travels here, while the game takes the nearest
        // direction from the end back to the start, which can be up or down.
        Direction d = Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST) : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, d, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static double boundary(double start, int cell, double d) {
        if (d > 0) return (cell + 1 - start) / d;
        if (d < 0) return (start - cell) / -d;
        return Double.MAX_VALUE;
    }

    private BlockHitResult clipCell(ClipContext ctx, BlockPos pos) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = ctx.getBlock() == ClipContext.Block.COLLIDER ? state.m_60812_(this, pos) : state.m_60808_(this, pos);
        // Any non-empty fluid counts as a full cube here, while the game clips against the fluid's
        // own shape.
        if (ctx.getFluid() == ClipContext.Fluid.ANY && !state.m_60819_().m_76178_()) shape = VoxelShape.block();
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB b : shape.boxes()) {
            AABB box = b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Optional<Vec3> h = box.m_82371_(ctx.getFrom(), ctx.getTo());
            if (h.isPresent() && (best == null || h.get().m_82557_(ctx.getFrom()) < best.m_82557_(ctx.getFrom()))) {
                best = h.get();
                bestBox = box;
            }
        }
        if (best == null) return null;
        // Inside is always false here, while the game reports true when the ray starts within the
        // shape.
        return new BlockHitResult(best, face(bestBox, best), pos, false);
    }

    private static Direction face(AABB b, Vec3 p) {
        double e = 1.0E-6;
        if (Math.abs(p.f_82479_ - b.f_82288_) < e) return Direction.WEST;
        if (Math.abs(p.f_82479_ - b.f_82291_) < e) return Direction.EAST;
        if (Math.abs(p.f_82480_ - b.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(p.f_82480_ - b.f_82292_) < e) return Direction.UP;
        if (Math.abs(p.f_82481_ - b.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }
}
