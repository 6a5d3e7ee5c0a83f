// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

/**
 * Entity types built from a factory, category and fixed size. Each type named by a field id is
 * registered when the class loads, under that id in the minecraft namespace, for example
 * minecraft:f_20501_. The game uses word ids such as minecraft:zombie, so the registry id,
 * description id and toString show those field names instead.
 */
public class EntityType<T extends Entity> {
    // The game's types the mod names; kinds without a stand-in class of their own use the
    // nearest one (husk, drowned and zombified piglin are zombies).
    public static final EntityType<Zombie> f_20501_ = vanilla("f_20501_", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F); // zombie
    public static final EntityType<ZombieVillager> f_20530_ = vanilla("f_20530_", ZombieVillager::new, MobCategory.MONSTER, 0.6F, 1.95F); // zombie villager
    public static final EntityType<Zombie> f_20531_ = vanilla("f_20531_", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F); // zombified piglin
    public static final EntityType<Zombie> f_20458_ = vanilla("f_20458_", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F); // husk
    public static final EntityType<Zombie> f_20562_ = vanilla("f_20562_", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F); // drowned
    public static final EntityType<AbstractSkeleton> f_20524_ = vanilla("f_20524_", EntityType::skeleton, MobCategory.MONSTER, 0.6F, 1.99F); // skeleton
    public static final EntityType<WitherSkeleton> f_20497_ = vanilla("f_20497_", WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F); // wither skeleton
    public static final EntityType<Evoker> f_20568_ = vanilla("f_20568_", Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F); // evoker
    public static final EntityType<Vindicator> f_20493_ = vanilla("f_20493_", Vindicator::new, MobCategory.MONSTER, 0.6F, 1.95F); // vindicator
    public static final EntityType<Pillager> f_20513_ = vanilla("f_20513_", Pillager::new, MobCategory.MONSTER, 0.6F, 1.95F); // pillager
    public static final EntityType<WitherBoss> f_20496_ = vanilla("f_20496_", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F); // wither
    public static final EntityType<Creeper> f_20558_ = vanilla("f_20558_", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F); // creeper
    public static final EntityType<Phantom> f_20509_ = vanilla("f_20509_", Phantom::new, MobCategory.MONSTER, 0.9F, 0.5F); // phantom
    public static final EntityType<ElderGuardian> f_20563_ = vanilla("f_20563_", ElderGuardian::new, MobCategory.MONSTER, 2.0F, 2.0F); // elder guardian
    public static final EntityType<Warden> f_217015_ = vanilla("f_217015_", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F); // warden
    // Types the mod never names; the host and the other stand-in classes use them.
    public static final EntityType<Villager> VILLAGER = vanilla("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);

    // EntityType.EntityFactory
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category,
                                                            float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", name),
                new EntityType<>(factory, category, width, height));
    }

    /**
     * Skeletons are built as an anonymous AbstractSkeleton subclass here, where the game builds a
     * Skeleton.
     */
    private static AbstractSkeleton skeleton(EntityType<AbstractSkeleton> type, Level level) {
        return new AbstractSkeleton(type, level) {};
    }

    // create: a new entity of this type, not yet added to the level
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    // getCategory
    public MobCategory m_20674_() { return category; }
    public float width() { return width; }
    public float height() { return height; }

    // getDescriptionId / getDescription: from the registry id, e.g. entity.pzc.village_guard
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
        return id == null ? "entity.unregistered" : "entity." + id.toString().replace(':', '.');
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
        return id == null ? "EntityType[unregistered]" : id.toString();
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // clientTrackingRange: only clients use it, and the stand-in tracks nothing
        public Builder<T> m_20702_(int range) {
            // The range is dropped here, where the game's builder keeps it on the type it builds.
            return this;
        }

        // build: the id is only used for data fixers in the game
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
