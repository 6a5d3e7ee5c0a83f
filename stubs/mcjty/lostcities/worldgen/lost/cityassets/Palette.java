// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.worldgen.lost.cityassets;

/** A building palette; Info is the per-character entry handed to block handlers. */
public class Palette {
    public static class Info {
        public final String mobId;

        public Info(String mobId) {
            this.mobId = mobId;
        }
    }
}
