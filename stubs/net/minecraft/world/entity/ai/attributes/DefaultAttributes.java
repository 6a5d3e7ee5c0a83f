// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

// The attribute supplier of each living entity type: the game's own types here, the mod's
// through Forge's EntityAttributeCreationEvent (host method put).
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        AttributeSupplier zombie = monster(20, 0.23, 3, 35).m_22268_(Attributes.f_22284_, 2.0D).m_22265_();
        for (EntityType<?> t : new EntityType<?>[]{EntityType.f_20501_, EntityType.f_20530_, EntityType.f_20531_,
                EntityType.f_20458_, EntityType.f_20562_}) put(t, zombie);
        put(EntityType.f_20524_, monster(20, 0.25, 2, 16).m_22265_());
        put(EntityType.f_20497_, monster(20, 0.25, 4, 16).m_22265_());
        put(EntityType.f_20568_, monster(24, 0.5, 2, 12).m_22265_());
        put(EntityType.f_20493_, monster(24, 0.35, 5, 12).m_22265_());
        put(EntityType.f_20513_, monster(24, 0.35, 5, 32).m_22265_());
        put(EntityType.f_20496_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 300.0D).m_22268_(Attributes.f_22279_, 0.6D)
                .m_22268_(Attributes.f_22277_, 40.0D).m_22268_(Attributes.f_22284_, 4.0D).m_22265_());
        put(EntityType.f_20558_, monster(20, 0.25, 2, 16).m_22265_());
        put(EntityType.f_20509_, monster(20, 0.7, 6, 16).m_22265_());
        put(EntityType.f_20563_, monster(80, 0.3, 8, 16).m_22265_());
        put(EntityType.f_217015_, monster(500, 0.3, 30, 24).m_22268_(Attributes.f_22278_, 1.0D).m_22265_());
        put(EntityType.VILLAGER, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 48.0D).m_22265_());
    }

    private static AttributeSupplier.Builder monster(double health, double speed, double damage, double follow) {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, damage).m_22268_(Attributes.f_22277_, follow);
    }

    // Host: registers (or replaces) the supplier of a type.
    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    // getSupplier; null for a type nobody registered (a living entity of it cannot be made).
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
