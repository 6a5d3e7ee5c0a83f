// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.model;

// Base of entity models; they hold parts and poses but draw nothing.
public class EntityModel<T extends net.minecraft.world.entity.Entity> {
    protected EntityModel() {
    }
}
