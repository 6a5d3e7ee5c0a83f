// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

// A block's shape as boxes in block units (0..1).
public class VoxelShape {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private final List<AABB> boxes;

    private VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    // Host: the empty shape, the full block, one box.
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        AABB b = new AABB(x1, y1, z1, x2, y2, z2);
        return b.f_82291_ > b.f_82288_ && b.f_82292_ > b.f_82289_ && b.f_82293_ > b.f_82290_ ? new VoxelShape(List.of(b)) : EMPTY;
    }

    // Host: the boxes.
    public List<AABB> boxes() {
        return boxes;
    }

    // isEmpty
    public boolean m_83281_() {
        return boxes.isEmpty();
    }
}
