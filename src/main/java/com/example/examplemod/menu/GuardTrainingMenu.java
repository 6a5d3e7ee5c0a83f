/*
 * Container menu through which a player inspects a village guard or a villager and places
 * equipment plus a guard book or treatise into seven slots. When the constructor's m_5776_ check
 * on the player's level is false, the target is looked up by entity id. For a guard, its stats,
 * level and class fill six data values, its worn items move into the menu, and a copy of each
 * equipment slot is kept as a snapshot. For a villager, draft stats are read from or rolled into
 * its persistent data. Slot rules depend on the target's level and class, or for a villager on the
 * book in slot 6, so placing the book changes which gear fits. On close, unless markApplied was
 * called, gear goes back on a living guard from the snapshot, and anything still in the menu goes
 * to the player.
 */
package com.example.examplemod.menu;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.item.TreatiseItem;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.village.GuardGearHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;

public class GuardTrainingMenu extends AbstractContainerMenu {
    public static final int SLOT_HEAD = 0;
    public static final int SLOT_CHEST = 1;
    public static final int SLOT_LEGS = 2;
    public static final int SLOT_BOOTS = 3;
    public static final int SLOT_MAINHAND = 4;
    public static final int SLOT_OFFHAND = 5;
    public static final int SLOT_BOOK = 6;
    /**
     * Indices 0–6 are both container indices and menu slot indices, because these slots are added
     * first; m_7648_ uses SLOT_COUNT as the border to the player's slots.
     */
    public static final int SLOT_COUNT = 7;

    /**
     * Class codes stored in data index 4 and returned by effectiveClass.
     */
    public static final int CLASS_UNKNOWN = 0;
    public static final int CLASS_WARRIOR = 1;
    public static final int CLASS_RANGER = 2;

    private final SimpleContainer container;
    private final int targetEntityId;
    private final boolean targetIsVillager;
    /**
     * Snapshot of slots 0–5 taken right after a guard's gear moves in; it is never filled for a
     * villager, but it is only read when the target is a guard.
     */
    private final ItemStack[] originalEquipment = new ItemStack[6];
    /**
     * Set by markApplied; while true, closing skips the revert to the guard.
     */
    private boolean applied;
    /**
     * Filled by loadTargetData: 0 strength, 1 agility, 2 vitality, 3 guard level, 4 class code, 5
     * is 1 for a guard and 0 for a villager.
     */
    private final ContainerData data;

    public GuardTrainingMenu(int windowId, Inventory playerInventory, int targetEntityId, boolean targetIsVillager) {
        super(ModMenuTypes.GUARD_TRAINING_MENU.get(), windowId);
        this.container = new SimpleContainer(SLOT_COUNT);
        this.targetEntityId = targetEntityId;
        this.targetIsVillager = targetIsVillager;
        this.data = new SimpleContainerData(6);
        // The order of m_38897_ calls fixes the menu indices: equipment 0–5, book 6, then 27
        // inventory slots and 9 hotbar slots.
        this.m_38897_(makeEquipmentSlot(SLOT_HEAD, 44, 16));
        this.m_38897_(makeEquipmentSlot(SLOT_CHEST, 44, 34));
        this.m_38897_(makeEquipmentSlot(SLOT_LEGS, 44, 52));
        this.m_38897_(makeEquipmentSlot(SLOT_BOOTS, 44, 70));
        this.m_38897_(makeEquipmentSlot(SLOT_MAINHAND, 22, 42));
        this.m_38897_(makeEquipmentSlot(SLOT_OFFHAND, 66, 42));
        // Takes a guard book only at exactly expectedBookLevel, or any treatise.
        this.m_38897_(new Slot(container, SLOT_BOOK, 88, 78) {
            @Override public boolean m_5857_(ItemStack stack) {
                return matchesBook(stack) || TreatiseItem.isTreatise(stack);
            }
        });
        addPlayerInventory(playerInventory, 108);
        addPlayerHotbar(playerInventory, 166);
        m_38884_(data);
        // Target lookup and the gear transfer run only when m_5776_ is false; otherwise the menu
        // starts with empty slots and zeroed data values.
        if (!playerInventory.f_35978_.m_9236_().m_5776_()) {
            LivingEntity target = getTarget(playerInventory.f_35978_);
            if (target != null) loadTargetData(target);
        }
    }

    /**
     * Each slot keeps its own index, so every placement is checked against the current level and
     * class.
     */
    private Slot makeEquipmentSlot(int index, int x, int y) {
        return new Slot(container, index, x, y) {
            @Override public boolean m_5857_(ItemStack stack) { return matchesEquipment(index, stack); }
        };
    }

    public boolean isTargetVillager() { return targetIsVillager; }
    public int getTargetEntityId() { return targetEntityId; }

    public int getStat(int index) { return data.m_6413_(index); }
    public ItemStack getSlotItem(int slot) { return container.m_8020_(slot); }
    public void setSlotItem(int slot, ItemStack stack) { container.m_6836_(slot, stack); }
    public void markApplied() { this.applied = true; }

    /** Class taken from the guard or from the book slot: 0 unknown, 1 warrior, 2 ranger. */
    public int effectiveClass() {
        // For a villager the class follows the guard book in slot 6, so without a book the
        // mainhand and offhand slots reject everything.
        if (!targetIsVillager) return data.m_6413_(4);
        GuardBookItem.Kind kind = GuardBookItem.getKind(container.m_8020_(SLOT_BOOK));
        if (kind == GuardBookItem.Kind.WARRIOR) return CLASS_WARRIOR;
        if (kind == GuardBookItem.Kind.RANGER) return CLASS_RANGER;
        return CLASS_UNKNOWN;
    }

    /**
     * Caps gear level: a guard's stored level, or for a villager the level of a guard book in slot
     * 6, else 0.
     */
    public int effectiveLevel() {
        if (!targetIsVillager) return data.m_6413_(3);
        ItemStack book = container.m_8020_(SLOT_BOOK);
        return GuardBookItem.isGuardBook(book) ? GuardBookItem.getLevel(book) : 0;
    }

    /** The next guard-book level the target can accept (0 = maxed, no book). */
    public int expectedBookLevel() {
        // Example: a villager always expects a level-1 book, a level-2 guard expects 3, and a
        // guard at level 4 or above gets 0.
        if (targetIsVillager) return 1;
        int guardLevel = data.m_6413_(3);
        return guardLevel >= 4 ? 0 : guardLevel + 1;
    }

    public boolean matchesBook(ItemStack stack) {
        return GuardBookItem.isGuardBook(stack)
                && GuardBookItem.getLevel(stack) == expectedBookLevel();
    }

    /**
     * Gear must be guard gear not above effectiveLevel; armor is then matched by its Mob.m_147233_
     * slot and the hands by class. Example: a level-2 warrior takes a level-2 guard sword in slot
     * 4 but not a bow, and rejects a level-3 helmet in slot 0.
     */
    public boolean matchesEquipment(int slot, ItemStack stack) {
        if (!GuardGearHelper.isGuardGear(stack)) return false;
        if (GuardGearHelper.getGuardLevel(stack) > effectiveLevel()) return false;
        EquipmentSlot equipmentSlot = Mob.m_147233_(stack);
        if (slot == SLOT_HEAD) return equipmentSlot == EquipmentSlot.HEAD;
        if (slot == SLOT_CHEST) return equipmentSlot == EquipmentSlot.CHEST;
        if (slot == SLOT_LEGS) return equipmentSlot == EquipmentSlot.LEGS;
        if (slot == SLOT_BOOTS) return equipmentSlot == EquipmentSlot.FEET;
        int cls = effectiveClass();
        if (slot == SLOT_MAINHAND) {
            if (cls == CLASS_WARRIOR) return stack.m_41720_() instanceof SwordItem;
            if (cls == CLASS_RANGER) return stack.m_41720_() instanceof BowItem;
            return false;
        }
        if (slot == SLOT_OFFHAND) {
            if (cls == CLASS_WARRIOR) return stack.m_41720_() instanceof ShieldItem;
            if (cls == CLASS_RANGER) return stack.m_41720_() instanceof ArrowItem;
            return false;
        }
        return false;
    }

    /**
     * A type that does not match targetIsVillager gives null, which closes the menu through
     * m_6875_ and skips loading.
     */
    public LivingEntity getTarget(Player player) {
        Entity entity = player.m_9236_().m_6815_(targetEntityId);
        if (targetIsVillager && entity instanceof Villager villager) return villager;
        if (!targetIsVillager && entity instanceof VillageGuardEntity guard) return guard;
        return null;
    }

    private void loadTargetData(LivingEntity target) {
        // The guard branch must run before the snapshot loop, since the snapshot is taken from the
        // filled container.
        if (target instanceof VillageGuardEntity guard) {
            data.m_8050_(0, guard.getStrength());
            data.m_8050_(1, guard.getAgility());
            data.m_8050_(2, guard.getVitality());
            data.m_8050_(3, guard.getGuardLevel());
            data.m_8050_(4, guard.isRanger() ? CLASS_RANGER : CLASS_WARRIOR);
            data.m_8050_(5, 1);
            moveGuardEquipmentToSlots(guard);
            // Copied after the transfer, so unworn slots are recorded as empty and leave the
            // guard's slot untouched on close.
            for (int i = 0; i <= SLOT_OFFHAND; i++) originalEquipment[i] = container.m_8020_(i).m_41777_();
        } else if (target instanceof Villager villager) {
            // Draft stats are kept in the villager's persistent data, so reopening the menu shows
            // the same values.
            CompoundTag persistent = villager.getPersistentData();
            data.m_8050_(0, ensureDraft(persistent, "pzc_guard_draft_str", villager));
            data.m_8050_(1, ensureDraft(persistent, "pzc_guard_draft_agl", villager));
            data.m_8050_(2, ensureDraft(persistent, "pzc_guard_draft_vit", villager));
            data.m_8050_(3, 0);
            data.m_8050_(4, CLASS_UNKNOWN);
            data.m_8050_(5, 0);
        }
    }

    private static int ensureDraft(CompoundTag persistent, String key, Villager villager) {
        if (persistent.m_128441_(key)) return persistent.m_128451_(key);
        // m_188503_(2) gives 0 or 1 here, so a new draft stat is 1 or 2.
        int value = villager.m_217043_().m_188503_(2) + 1;
        persistent.m_128405_(key, value);
        return value;
    }

    private void moveGuardEquipmentToSlots(VillageGuardEntity guard) {
        transferSlot(guard, EquipmentSlot.HEAD, SLOT_HEAD);
        transferSlot(guard, EquipmentSlot.CHEST, SLOT_CHEST);
        transferSlot(guard, EquipmentSlot.LEGS, SLOT_LEGS);
        transferSlot(guard, EquipmentSlot.FEET, SLOT_BOOTS);
        transferSlot(guard, EquipmentSlot.MAINHAND, SLOT_MAINHAND);
        transferSlot(guard, EquipmentSlot.OFFHAND, SLOT_OFFHAND);
    }

    /**
     * The worn stack itself is placed in the container and the guard's slot is emptied; an empty
     * worn slot leaves the menu slot as it is.
     */
    private void transferSlot(VillageGuardEntity guard, EquipmentSlot slot, int menuSlot) {
        ItemStack worn = guard.m_6844_(slot);
        if (!worn.m_41619_()) {
            container.m_6836_(menuSlot, worn);
            guard.m_8061_(slot, ItemStack.f_41583_);
        }
    }

    /**
     * Maps rows to inventory indices 9–35; for example, row 1 column 2 is index 20 at x 44, y
     * startY + 18.
     */
    private void addPlayerInventory(Inventory playerInventory, int startY) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, startY + row * 18));
    }

    /**
     * Hotbar slots use inventory indices 0–8 on one row.
     */
    private void addPlayerHotbar(Inventory playerInventory, int startY) {
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, startY));
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid only while the target resolves, is alive and lies within a squared
        // distance of 64, which is 8 blocks.
        LivingEntity target = getTarget(player);
        return target != null && target.m_6084_() && player.m_20280_(target) < 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The steps below run only when f_46443_ is false, so gear is returned once.
        if (player.m_9236_().f_46443_) return;
        LivingEntity target = getTarget(player);
        // With a dead or missing guard, nothing is reverted, and its gear is handed to the player
        // by the loop below.
        if (!applied && !targetIsVillager && target instanceof VillageGuardEntity guard && guard.m_6084_()) {
            for (int i = 0; i <= SLOT_OFFHAND; i++) revertSlot(player, guard, i, originalEquipment[i]);
        }
        // Also empties slot 6 and anything revertSlot left behind, handing each stack to the
        // player.
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack left = container.m_8020_(i);
            if (!left.m_41619_()) {
                container.m_6836_(i, ItemStack.f_41583_);
                giveToPlayer(player, left);
            }
        }
    }

    /**
     * Puts a guard's slot back to its snapshot. An unchanged stack is re-equipped directly.
     * Otherwise the current stack goes to the player and matching items are pulled back from the
     * player up to the snapshot count. Example: snapshot 16 arrows, slot holds 10: the 10 go to
     * the player, then up to 16 are gathered and equipped.
     */
    private void revertSlot(Player player, VillageGuardEntity guard, int menuSlot, ItemStack original) {
        ItemStack cur = container.m_8020_(menuSlot);
        // An empty snapshot leaves the guard's slot as it is, so another menu's returned gear stays.
        if (!original.m_41619_() && isSameStack(cur, original)) {
            container.m_6836_(menuSlot, ItemStack.f_41583_);
            guard.m_8061_(slotFor(menuSlot), cur);
            return;
        }
        if (!cur.m_41619_()) {
            container.m_6836_(menuSlot, ItemStack.f_41583_);
            giveToPlayer(player, cur);
        }
        if (original.m_41619_()) return;
        // Gathering may fall short, and the guard then gets only the gathered count; with none
        // found, its slot stays empty.
        int gathered = reclaimFromPlayer(player, original, original.m_41613_());
        if (gathered > 0) {
            ItemStack toEquip = original.m_41777_();
            toEquip.m_41764_(gathered);
            guard.m_8061_(slotFor(menuSlot), toEquip);
        }
    }

    /**
     * Two empty stacks count as equal. Otherwise the item, tags and count must all match, so 10
     * arrows differ from 16.
     */
    private static boolean isSameStack(ItemStack first, ItemStack second) {
        if (first.m_41619_() && second.m_41619_()) return true;
        if (first.m_41619_() || second.m_41619_()) return false;
        return ItemStack.m_150942_(first, second) && first.m_41613_() == second.m_41613_();
    }

    /**
     * The default branch covers slot 5 and any other index.
     */
    private static EquipmentSlot slotFor(int menuSlot) {
        return switch (menuSlot) {
            case SLOT_HEAD -> EquipmentSlot.HEAD;
            case SLOT_CHEST -> EquipmentSlot.CHEST;
            case SLOT_LEGS -> EquipmentSlot.LEGS;
            case SLOT_BOOTS -> EquipmentSlot.FEET;
            case SLOT_MAINHAND -> EquipmentSlot.MAINHAND;
            default -> EquipmentSlot.OFFHAND;
        };
    }

    private static void giveToPlayer(Player player, ItemStack stack) {
        // Falls back to m_36176_ when m_36054_ cannot place the whole stack.
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    /**
     * Takes from the menu's carried stack first, then from inventory slots in index order,
     * shrinking stacks in place until the amount is reached. It returns the total taken, which can
     * be below the amount.
     */
    private int reclaimFromPlayer(Player player, ItemStack template, int amount) {
        int gathered = 0;
        ItemStack carried = this.m_142621_();
        if (!carried.m_41619_() && ItemStack.m_150942_(carried, template)) {
            int take = Math.min(amount - gathered, carried.m_41613_());
            carried.m_41774_(take);
            if (carried.m_41619_()) this.m_142503_(ItemStack.f_41583_);
            gathered += take;
        }
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_() && gathered < amount; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_() && ItemStack.m_150942_(stack, template)) {
                int take = Math.min(amount - gathered, stack.m_41613_());
                stack.m_41774_(take);
                if (stack.m_41619_()) inventory.m_6836_(i, ItemStack.f_41583_);
                gathered += take;
            }
        }
        return gathered;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // A menu slot moves into the player slots, trying from the end; a player slot moves into
        // slots 0–6, where each slot's rule applies. The result is a copy of the stack before the
        // move, or empty when nothing could move.
        Slot from = this.f_38839_.get(index);
        if (!from.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = from.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < SLOT_COUNT) {
            if (!this.m_38903_(stack, SLOT_COUNT, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(stack, 0, SLOT_COUNT, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied slot is set to empty; a partly moved slot only gets m_6654_.
        if (stack.m_41619_()) from.m_5852_(ItemStack.f_41583_); else from.m_6654_();
        return copy;
    }
}
