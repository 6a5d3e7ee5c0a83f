// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.api;

public interface ILostChunkInfo {
    boolean isCity();
}
