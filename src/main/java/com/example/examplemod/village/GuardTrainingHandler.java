package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.item.TreatiseItem;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side apply logic for a {@link GuardTrainingMenu}.
 *
 * <p>The path depends on the target entity:</p>
 * <ul>
 *   <li>Adult {@link Villager} + level 1 guard book → CONVERT villager into
 *       a Level 1 {@link VillageGuardEntity}.</li>
 *   <li>{@link VillageGuardEntity} + guard book for the next level → UPGRADE existing guard;
 *       with an empty book slot the guard is only re-armed. In both cases the guard is
 *       re-armed with whatever items are currently in the 6 equipment slots.</li>
 *   <li>{@link VillageGuardEntity} + treatise in the book slot → disband the village.</li>
 * </ul>
 */
public final class GuardTrainingHandler {

    /**
     * Static helpers only; never instantiated.
     */
    private GuardTrainingHandler() {}

    /**
     * Applies the menu's contents to its target. Items are consumed only when training succeeds;
     * on any failure they stay in the slots for the player to take back.
     */
    public static void apply(ServerPlayer player, GuardTrainingMenu menu) {
        LivingEntity target = menu.getTarget(player);
        // A missing target or one that is no longer alive ends the call with no change and no
        // message.
        if (target == null || !target.m_6084_()) return;

        // ВЕЛИКИЙ ТРАКТАТ in the book slot takes precedence over the guard-book logic.
        if (TreatiseItem.isTreatise(menu.getSlotItem(GuardTrainingMenu.SLOT_BOOK))) {
            if (menu.isTargetVillager()) {
                // A treatise only applies to a guard target.
                return;
            }
            // The cast relies on the menu target being either a villager or a guard.
            applyTreatise(player, menu, (VillageGuardEntity) target);
            return;
        }

        boolean applied;
        if (menu.isTargetVillager()) {
            applied = trainRecruit(player, menu, (Villager) target);
        } else {
            applied = retrainGuard(player, menu, (VillageGuardEntity) target);
        }

        if (applied) {
            menu.markApplied();
            // Slots 0-5 are already emptied by the equip steps where they held items. This also
            // consumes the book in slot 6, so every successful path uses it up.
            for (int i = 0; i < GuardTrainingMenu.SLOT_COUNT; i++) menu.setSlotItem(i, ItemStack.f_41583_);
            player.m_6915_();
            player.m_5661_(
                Component.m_237115_("message.pzc.guard_training.applied").m_130940_(ChatFormatting.YELLOW),
                true);
            target.m_9236_().m_6263_(null,
                target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }

    // ------------------------------------------------------------------
    // Recruit path: Villager → Level 1 Guard
    // ------------------------------------------------------------------

    private static boolean trainRecruit(ServerPlayer player, GuardTrainingMenu menu, Villager villager) {
        // Baby villagers cannot be recruited.
        if (villager.m_6162_()) return false;

        ItemStack book = menu.getSlotItem(GuardTrainingMenu.SLOT_BOOK);
        if (!(GuardBookItem.isGuardBook(book) && GuardBookItem.getLevel(book) == 1)) return false;

        // Base stats come from the villager's draft values (default 1, never negative);
        // the book adds +1 to its class stat plus +1 vitality.
        net.minecraft.nbt.CompoundTag pd = villager.getPersistentData();
        // Example: draft str 2, no agl key and vit -3 with a warrior book gives STR 3, AGL 1, VIT
        // 1.
        int str = pd.m_128441_("pzc_guard_draft_str")
            ? Math.max(0, pd.m_128451_("pzc_guard_draft_str")) : 1;
        int agl = pd.m_128441_("pzc_guard_draft_agl")
            ? Math.max(0, pd.m_128451_("pzc_guard_draft_agl"))  : 1;
        int vit = pd.m_128441_("pzc_guard_draft_vit")
            ? Math.max(0, pd.m_128451_("pzc_guard_draft_vit")) : 1;
        GuardBookItem.Kind bookKind = GuardBookItem.getKind(book);
        // Any kind other than WARRIOR counts as ranger, both here and for the class set below.
        if (bookKind == GuardBookItem.Kind.WARRIOR) { str += 1; vit += 1; }
        else                                        { agl += 1; vit += 1; }

        EntityType<VillageGuardEntity> guardType = ModEntities.VILLAGE_GUARD.get();
        VillageGuardEntity guard = guardType.m_20615_(villager.m_9236_());
        if (guard == null) return false;

        guard.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
            villager.m_146908_(), villager.m_146909_());
        guard.setGuardClass(
            bookKind == GuardBookItem.Kind.WARRIOR
                ? VillageGuardEntity.GuardClass.WARRIOR
                : VillageGuardEntity.GuardClass.RANGER);
        guard.setGuardLevel(1);
        guard.setStrength(str);
        guard.setAgility(agl);
        guard.setVitality(vit);
        // Fill health last, after the stat setters have run.
        guard.m_21153_(guard.m_21233_());

        // Only position, rotation and the draft stats carry over from the villager. It is removed
        // before the guard joins the world in its place.
        villager.m_146870_();
        villager.m_9236_().m_7967_(guard);

        // Equip items from the menu's six equipment slots onto the new guard.
        equipFromSlots(guard, menu);
        return true;
    }

    // ------------------------------------------------------------------
    // Retrain path: existing guard
    //
    //  - A guard book for the guard's next level raises the level by one and adds
    //    +1 to the book's class stat plus +1 vitality:
    //      * WARRIOR → +1 STR, +1 VIT
    //      * other   → +1 AGL, +1 VIT
    //  - Any other book fails the training.
    //  - With an empty book slot the guard is only re-equipped.
    // ------------------------------------------------------------------

    private static boolean retrainGuard(ServerPlayer player, GuardTrainingMenu menu, VillageGuardEntity guard) {
        ItemStack book = menu.getSlotItem(GuardTrainingMenu.SLOT_BOOK);
        if (!book.m_41619_()) {
            // A book is placed → must match target level.
            int guardLevel = guard.getGuardLevel();
            // Level 4 acts as the cap: nextLevel becomes 0, so only a book reporting level 0 could
            // pass.
            int nextLevel = guardLevel >= VillageGuardEntity.MAX_LEVEL ? 0 : guardLevel + 1;
            // A mismatch returns before any change, so the gear in slots 0-5 is left in the menu
            // too.
            if (!GuardBookItem.isGuardBook(book) || GuardBookItem.getLevel(book) != nextLevel) {
                return false;
            }
            GuardBookItem.Kind kind = GuardBookItem.getKind(book);
            guard.setGuardLevel(guardLevel + 1);
            // Warrior books add strength, others agility; both add vitality.
            if (kind == GuardBookItem.Kind.WARRIOR) {
                guard.setStrength(guard.getStrength() + 1);
                guard.setVitality(guard.getVitality() + 1);
            } else {
                guard.setAgility(guard.getAgility() + 1);
                guard.setVitality(guard.getVitality() + 1);
            }
        }
        // else: pure re-equip path — no level/stat change, just re-gear.

        rearmGuard(player, guard, menu);
        // Always succeeds from here, even when every slot is empty.
        return true;
    }

    /** Move items from the 6 equipment slots into the fresh guard's equipment slots. */
    private static void equipFromSlots(VillageGuardEntity guard, GuardTrainingMenu menu) {
        // Menu slots 0-3 hold armour from head to feet, 4 the main hand and 5 the off hand.
        // rearmGuard uses the same mapping.
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_HEAD, EquipmentSlot.HEAD);
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_CHEST, EquipmentSlot.CHEST);
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_LEGS, EquipmentSlot.LEGS);
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_BOOTS, EquipmentSlot.FEET);
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_MAINHAND, EquipmentSlot.MAINHAND);
        moveSlot(guard, menu, GuardTrainingMenu.SLOT_OFFHAND, EquipmentSlot.OFFHAND);
    }

    private static void moveSlot(VillageGuardEntity guard, GuardTrainingMenu menu,
                                 int menuSlot, EquipmentSlot es) {
        ItemStack s = menu.getSlotItem(menuSlot);
        if (!s.m_41619_()) {
            // Stores a copy and then empties the menu slot, so the guard never shares the stack
            // object held by the menu. Nothing goes back to the player because the guard is new.
            guard.m_8061_(es, s.m_41777_());
            menu.setSlotItem(menuSlot, ItemStack.f_41583_);
        }
    }

    /**
     * Equipment refresh for the retrain path: each non-empty menu slot replaces the guard's
     * item in that slot, and the replaced item goes back to the player.
     */
    private static void rearmGuard(ServerPlayer player, VillageGuardEntity guard, GuardTrainingMenu menu) {
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_HEAD, EquipmentSlot.HEAD);
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_CHEST, EquipmentSlot.CHEST);
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_LEGS, EquipmentSlot.LEGS);
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_BOOTS, EquipmentSlot.FEET);
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_MAINHAND, EquipmentSlot.MAINHAND);
        swapSlot(player, guard, menu, GuardTrainingMenu.SLOT_OFFHAND, EquipmentSlot.OFFHAND);
    }

    private static void swapSlot(ServerPlayer player, VillageGuardEntity guard,
                                 GuardTrainingMenu menu, int menuSlot, EquipmentSlot es) {
        ItemStack newItem = menu.getSlotItem(menuSlot);
        // An empty menu slot keeps the guard's current item, so this path cannot strip gear.
        if (newItem.m_41619_()) return;

        ItemStack old = guard.m_6844_(es);
        // The old item is handed to the player before its slot is overwritten.
        if (!old.m_41619_() && !player.m_150109_().m_36054_(old)) {
            // No room for the old item → drop it at the player's feet.
            player.m_36176_(old, false);
        }
        // Same copy-then-clear order as moveSlot.
        guard.m_8061_(es, newItem.m_41777_());
        menu.setSlotItem(menuSlot, ItemStack.f_41583_);
    }

    // ------------------------------------------------------------------
    // ВЕЛИКИЙ ТРАКТАТ — village disbandment path.
    // ------------------------------------------------------------------

    private static void applyTreatise(ServerPlayer player, GuardTrainingMenu menu,
                                      VillageGuardEntity target) {
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        net.minecraft.core.BlockPos dropAnchor = VillageManager.getVillageAnchor(level, target.m_20183_());
        com.example.examplemod.progression.PlayerProgressionData data =
            player.getCapability(com.example.examplemod.progression.ProgressionCapabilities.PLAYER_PROGRESSION)
                  .orElse(null);
        // Missing progression data, no anchor, or a player who is not this anchor's voevoda all
        // fail with the same message. The treatise stays in the slot.
        if (data == null || dropAnchor == null
                || !VillageManager.isVoevodaOfAnchor(level, dropAnchor, data)) {
            player.m_5661_(
                Component.m_237115_("message.pzc.treatise.not_voevoda")
                    .m_130940_(ChatFormatting.RED),
                true);
            return;
        }

        java.util.List<net.minecraft.core.BlockPos> removed =
            VillageManager.removeVoevodaOfAnchor(level, dropAnchor, data);
        // Mark the dropped anchor and every anchor removed along with it as abandoned.
        String dim = level.m_46472_().m_135782_().toString();
        // Dimension id in string form, compared against VillageKey.dimension below.
        data.addAbandonedVillage(dim, dropAnchor);
        for (net.minecraft.core.BlockPos p : removed) data.addAbandonedVillage(dim, p);
        // Purge saved snapshots of the abandoned villages in this dimension, and clear the
        // player's "last village" pointer while it lies within 74 blocks of one of them.
        com.example.examplemod.village.VillageSavedData vsd =
            com.example.examplemod.village.VillageSavedData.get(level);
        String lastKey = vsd.getLastVillage(player.m_20148_());
        net.minecraft.core.BlockPos lastPos = lastKey == null
            ? null : com.example.examplemod.village.VillageSavedData.posOfKey(lastKey);
        // Walks every abandoned village the player has in this dimension, not only the ones just
        // added, so older snapshots are purged again too.
        for (PlayerProgressionData.VillageKey k : data.getAbandonedVillages()) {
            if (!k.dimension().equals(dim)) continue;
            vsd.removeSnapshot(com.example.examplemod.village.VillageSavedData.anchorKey(k.pos()));
            // Squared block distance. Example: an offset of 70, 0, 20 gives 4900 + 400 = 5300,
            // which clears the pointer.
            if (lastPos != null && lastPos.m_123331_(k.pos()) <= 5476) { // 74² = 5476
                vsd.clearLastVillage(player.m_20148_());
                // Re-read after clearing so later keys are checked against whatever pointer is
                // stored now.
                lastKey = vsd.getLastVillage(player.m_20148_());
                lastPos = lastKey == null
                    ? null : com.example.examplemod.village.VillageSavedData.posOfKey(lastKey);
            }
        }

        // Consume the treatise and close the menu.
        menu.setSlotItem(GuardTrainingMenu.SLOT_BOOK, ItemStack.f_41583_);
        player.m_6915_();
        player.m_5661_(
            Component.m_237115_("message.pzc.treatise.success").m_130940_(ChatFormatting.YELLOW),
            true);
        level.m_6263_(null,
            target.m_20185_(), target.m_20186_(), target.m_20189_(),
            SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }
}
