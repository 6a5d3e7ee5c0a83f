// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// A kind of generated structure; the game's that the mod looks up are registered here.
public abstract class Structure {
    public static final Structure PILLAGER_OUTPOST = register("pillager_outpost");
    public static final Structure WOODLAND_MANSION = register("mansion");

    private static Structure register(String name) {
        return BuiltInRegistries.STRUCTURE.register(new ResourceLocation("minecraft", name), new Structure() {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        });
    }
}
