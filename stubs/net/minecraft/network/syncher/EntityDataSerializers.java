// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.syncher;

// The serializers of synced entity values.
public class EntityDataSerializers {
    // BYTE
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { };
}
