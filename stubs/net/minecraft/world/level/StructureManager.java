// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// The structures placed in a level.
public class StructureManager {
    // the game's structures exist once any level does
    private static final Structure[] KNOWN = {Structure.PILLAGER_OUTPOST, Structure.WOODLAND_MANSION};

    private final List<StructureStart> starts = new ArrayList<>();

    // Host: records a placed structure.
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    // getStructureWithPieceAt: the start of that structure with a piece covering pos, else an invalid start
    public StructureStart m_220524_(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) {
            if (s.getStructure() != structure) continue;
            for (StructurePiece piece : s.m_73602_()) {
                if (piece.m_73547_().isInside(pos)) return s;
            }
        }
        return StructureStart.INVALID_START;
    }
}
