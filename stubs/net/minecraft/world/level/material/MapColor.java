// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.material;

// A block's colour on maps.
public final class MapColor {
    // NONE
    public static final MapColor f_283808_ = new MapColor(0, 0);
    // STONE
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
