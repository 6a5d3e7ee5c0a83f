// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

// Placing a block: the target is the clicked block when it is air, else its neighbour on the
// clicked face.
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context);
    }

    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = super.m_8083_();
        return m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(m_43719_());
    }
}
