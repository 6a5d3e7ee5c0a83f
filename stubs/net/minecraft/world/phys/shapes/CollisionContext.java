// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.phys.shapes;

// Who asks for a shape; the stand-in's shapes do not depend on it.
public interface CollisionContext {
    // Host: the context of no entity.
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}
