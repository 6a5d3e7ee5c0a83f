// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.worldgen;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import mcjty.lostcities.worldgen.lost.BuildingInfo;
import mcjty.lostcities.worldgen.lost.cityassets.IBuildingPart;
import mcjty.lostcities.worldgen.lost.cityassets.Palette;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The generator step that places a spawner. The host's mixin engine is not rebuilt: this class
 * does what it would do for the mod's mixin, running the injected handler first
 * (@Inject at HEAD, cancellable) and returning its value when it cancels.
 */
public class LostCityTerrainFeature {
    static final String MIXIN = "com.example.examplemod.mixin.LostCityTerrainFeatureMixin";
    private static Object mixinInstance;
    private static Method handler;

    public BlockState handleSpawner(BuildingInfo info, IBuildingPart part, int oy, WorldGenLevel world,
                                    int rx, int rz, int y, BlockState blockState, Palette.Info paletteInfo) {
        CallbackInfoReturnable<BlockState> cir = new CallbackInfoReturnable<>("handleSpawner", true);
        try {
            if (handler == null) bindMixin();
            handler.invoke(mixinInstance, info, part, oy, world, rx, rz, y, blockState, paletteInfo, cir);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mixin handler failed", e);
        }
        return cir.isCancelled() ? cir.getReturnValue() : blockState;
    }

    /** Host: places what handleSpawner answers at the spawner's spot. */
    public void placeSpawner(BuildingInfo info, IBuildingPart part, int oy, WorldGenLevel world,
                             int rx, int rz, int y, BlockState spawner, Palette.Info paletteInfo) {
        BlockState state = handleSpawner(info, part, oy, world, rx, rz, y, spawner, paletteInfo);
        world.m_7731_(info.getRelativePos(rx, oy + y, rz), state, 2);
    }

    // The mixin class is abstract; a concrete subclass is defined so its handler has a receiver.
    private static void bindMixin() throws ReflectiveOperationException {
        Class<?> mixin = Class.forName(MIXIN);
        String sup = mixin.getName().replace('.', '/');
        String name = sup + "$Applied";
        ClassWriter cw = new ClassWriter(0);
        cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, sup, null);
        MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        mv.visitVarInsn(Opcodes.ALOAD, 0);
        mv.visitMethodInsn(Opcodes.INVOKESPECIAL, sup, "<init>", "()V", false);
        mv.visitInsn(Opcodes.RETURN);
        mv.visitMaxs(1, 1);
        mv.visitEnd();
        cw.visitEnd();
        Class<?> applied = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(cw.toByteArray());
        mixinInstance = applied.getDeclaredConstructor().newInstance();
        for (Method m : mixin.getDeclaredMethods()) {
            if (m.getName().equals("pzc$replaceSpawnerWithChest")) handler = m;
        }
        handler.setAccessible(true);
    }
}
