package host;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Test support: mobs placed in the host's overworld. */
public final class TestMobs {
    private TestMobs() {}

    /** A new mob of this type at the block's centre x/z and at {@code at}'s y, added to the overworld. */
    public static <T extends Entity> T spawn(ExampleHost host, EntityType<T> type, BlockPos at) {
        return spawn(host, type, at, mob -> {});
    }

    /** The same, with {@code before} run on the mob before it joins the level, as a spawner marks its mobs. */
    public static <T extends Entity> T spawn(ExampleHost host, EntityType<T> type, BlockPos at, Consumer<T> before) {
        T mob = type.m_20615_(host.overworld);
        before.accept(mob);
        mob.setPos(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        host.overworld.m_7967_(mob);
        return mob;
    }
}
