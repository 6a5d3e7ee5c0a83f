// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

// Where an item is being drawn.
public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI, GROUND;

    // firstPerson
    public boolean m_269069_() {
        return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND;
    }
}
