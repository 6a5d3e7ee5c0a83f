// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.fml;

/** A kind of extension a mod can hand to the loader (a record type, one value per mod). */
public interface IExtensionPoint<T extends Record> {
}
