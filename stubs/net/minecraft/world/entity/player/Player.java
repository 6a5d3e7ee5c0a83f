// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    // Host: the type minecraft:player (no factory: players are made by the server or client),
    // with the player's attributes.
    public static final EntityType<Player> TYPE = BuiltInRegistries.ENTITY_TYPE.register(
            new ResourceLocation("minecraft", "player"), new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F));

    static {
        DefaultAttributes.put(TYPE, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D).m_22266_(Attributes.f_22283_).m_22265_());
    }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    // containerMenu: the open menu; null while only the player's own inventory is open.
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(TYPE, level);
        this.gameProfile = profile;
        if (profile.getId() != null) setUUID(profile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    // getGameProfile()
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    // getInventory()
    public Inventory m_150109_() {
        return inventory;
    }

    // getAbilities()
    public Abilities m_150110_() {
        return abilities;
    }

    // isCreative()
    public abstract boolean m_7500_();

    // isSpectator()
    @Override
    public abstract boolean m_5833_();

    // hurt: invulnerable players (creative, spectator) take no damage.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.invulnerable) return false;
        return super.m_6469_(source, amount);
    }

    // displayClientMessage(message, actionBar): shown by the client; the server player records it.
    public void m_5661_(Component message, boolean actionBar) {
    }

    // Host: opens a menu from the provider; only the server player has menus to open.
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    // closeContainer()
    public void m_6915_() {
        f_36096_ = null;
    }

    // drop(stack, includeThrowerName): throws the stack in front of the player; null for an empty stack.
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3D, m_20189_(), stack);
        item.pickupDelay = 40;
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    // getItemBySlot(slot): a player's equipment lives in its inventory.
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.m_8020_(inventory.slotOf(slot));
    }

    // setItemSlot(slot, stack)
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(inventory.slotOf(slot), stack == null ? ItemStack.f_41583_ : stack);
    }
}
