// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    // sidedSuccess: SUCCESS on the client, CONSUME on the server
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    // Host: whether the action was taken
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
