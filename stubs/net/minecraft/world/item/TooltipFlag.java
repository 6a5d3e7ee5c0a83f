// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

// Whether tooltips show advanced details (F3+H).
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
