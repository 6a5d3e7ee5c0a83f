// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

// One part of a placed structure.
public abstract class StructurePiece {
    protected final BoundingBox boundingBox;

    protected StructurePiece(BoundingBox box) {
        this.boundingBox = box;
    }

    // Host: a plain piece covering a box.
    public static StructurePiece of(BoundingBox box) {
        return new StructurePiece(box) {
        };
    }

    // getBoundingBox
    public BoundingBox m_73547_() {
        return boundingBox;
    }
}
