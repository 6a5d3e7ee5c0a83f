// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.inventory;

// A few int values a menu shows (synced to the client in the game).
public interface ContainerData {
    // get
    int m_6413_(int index);

    // set
    void m_8050_(int index, int value);

    // Host: getCount, how many values
    int getCount();
}
