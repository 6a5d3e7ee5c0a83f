// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Keys of the game's creative tabs.
public class CreativeModeTabs {
    // building blocks
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("f_256788_");
    // combat
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("f_256797_");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }
}
