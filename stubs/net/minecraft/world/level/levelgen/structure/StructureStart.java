// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

// A placed structure: what it is and its pieces.
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());

    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public Structure getStructure() {
        return structure;
    }

    // getPieces
    public List<StructurePiece> m_73602_() {
        return pieces;
    }

    // isValid: it has pieces
    public boolean m_73603_() {
        return !pieces.isEmpty();
    }
}
