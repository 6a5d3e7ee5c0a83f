/*
 * Holds a fixed, ordered table of material recipes for guard gear, built once in the static
 * initialiser. Each recipe has a guard level, a consumable flag, a result supplier and a list of
 * cost parts. A caller checks a stock list with `hasMaterials`, then calls `consume` on the same
 * list and `makeResult` to get the item. Recipes are addressed by position through `byIndex`, so
 * the order of the `add` calls is the index scheme. `tierForGuardLevel` maps a guard level to the
 * item tier that `GuardCommands` also uses.
 */
package com.example.examplemod.village;

import com.example.examplemod.tier.ItemTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Material recipes for guard gear, one per guard level. Kept as a data table, not as player crafting recipes.
 */
public final class GuardGearRecipes {

    /** One material requirement; {@code filter} decides what counts toward it. */
    public record CostPart(ItemStack display, int count, Predicate<ItemStack> filter) {

        /**
         * The display stack and the filter both come from the same `ItemLike`, so the icon shown
         * always matches what is counted.
         */
        public static CostPart of(ItemLike item, int count) {
            return new CostPart(new ItemStack(item), count, stack -> stack.m_150930_(item.m_5456_()));
        }

        /** Any planks -- accepts the whole planks item tag. */
        public static CostPart planks(int count) {
            // The display is one fixed planks item, but the filter accepts the whole planks tag.
            // Any planks kind therefore counts, even when it differs from the icon.
            return new CostPart(new ItemStack(Items.f_42647_), count, stack -> stack.m_204117_(ItemTags.f_13168_));
        }
    }

    /**
     * The result is held as a supplier, so every `makeResult` call builds a fresh stack. Marking
     * or naming a bow or shield result never alters a shared instance.
     */
    public static final class GuardRecipe {
        public final int guardLevel;
        public final boolean consumable;
        private final Supplier<ItemStack> result;
        public final List<CostPart> cost;

        private GuardRecipe(int guardLevel, boolean consumable, Supplier<ItemStack> result, List<CostPart> cost) {
            this.guardLevel = guardLevel;
            this.consumable = consumable;
            this.result = result;
            this.cost = cost;
        }

        public ItemStack makeResult() {
            return result.get();
        }

        /**
         * Each part is counted on its own across the whole stock. If two parts' filters accept the
         * same stack, that stack counts fully toward both. A recipe with an empty cost list always
         * passes.
         */
        public boolean hasMaterials(List<ItemStack> stock) {
            for (CostPart part : cost) {
                if (countIn(stock, part) < part.count()) {
                    return false;
                }
            }
            return true;
        }

        private static int countIn(List<ItemStack> stock, CostPart part) {
            int total = 0;
            for (ItemStack item : stock) {
                // Empty stacks are skipped, and matching counts are summed across stacks. For
                // example, matching stacks of 3 and 5 give 8.
                if (!item.m_41619_() && part.filter().test(item)) {
                    total += item.m_41613_();
                }
            }
            return total;
        }

        /**
         * This does not check totals first, so a stock that falls short is partly drained with no
         * error. Call `hasMaterials` on the same list beforehand. Stacks are changed in place, and
         * the list size stays the same.
         */
        public void consume(List<ItemStack> stock) {
            for (CostPart part : cost) {
                int remaining = part.count();
                for (int i = 0; i < stock.size() && remaining > 0; i++) {
                    ItemStack item = stock.get(i);
                    if (!item.m_41619_() && part.filter().test(item)) {
                        // Takes from the earliest matching stacks first. With 8 needed and
                        // matching stacks of 5 and 5, the first step takes 5, leaving 3 remaining.
                        // The second takes 3 and leaves that stack at 2.
                        int taken = Math.min(remaining, item.m_41613_());
                        item.m_41774_(taken);
                        remaining -= taken;
                    }
                }
            }
        }
    }

    /**
     * Indices follow insertion order. `all()` returns this same list, and `byIndex` reads from it.
     */
    private static final List<GuardRecipe> ALL = new java.util.ArrayList<>();

    /** Shorthand: planks requirement covering the whole planks tag. */
    private static final String PLANKS = "planks";

    static {
        // --- Consumable recipe ---
        add(1, true, () -> new ItemStack(Items.f_42412_, 16),
                cost(Items.f_42484_, 1, Items.f_42398_, 1, Items.f_42402_, 1));

        // --- Lv1 gear ---
        add(1, () -> Items.f_42407_.m_7968_(), cost(Items.f_42454_, 5));
        // The consumable recipe sits at index 0, and the level 1 entries take indices 1 to 7. Each
        // later level takes the next seven, so the table holds 29 entries in all.
        add(1, () -> Items.f_42408_.m_7968_(), cost(Items.f_42454_, 8));
        add(1, () -> Items.f_42462_.m_7968_(), cost(Items.f_42454_, 7));
        add(1, () -> Items.f_42463_.m_7968_(), cost(Items.f_42454_, 4));
        add(1, () -> Items.f_42425_.m_7968_(), cost(Items.f_42594_, 2, Items.f_42398_, 1));
        // The bow and shield results use the suppliers below rather than default instances. This
        // way each crafted piece carries the gear marker, its level and a level-specific name.
        add(1, bow(1), cost(PLANKS, 3, Items.f_42401_, 3));
        add(1, shield(1), cost(PLANKS, 6, Items.f_42416_, 1));

        // --- Lv2 gear ---
        add(2, () -> Items.f_42468_.m_7968_(), cost(Items.f_42416_, 5));
        add(2, () -> Items.f_42469_.m_7968_(), cost(Items.f_42416_, 8));
        add(2, () -> Items.f_42470_.m_7968_(), cost(Items.f_42416_, 7));
        add(2, () -> Items.f_42471_.m_7968_(), cost(Items.f_42416_, 4));
        add(2, () -> Items.f_42383_.m_7968_(), cost(Items.f_42416_, 2, Items.f_42398_, 1));
        add(2, bow(2), cost(PLANKS, 3, Items.f_42401_, 3, Items.f_42416_, 1));
        add(2, shield(2), cost(PLANKS, 6, Items.f_42416_, 3));

        // --- Lv3 gear ---
        add(3, () -> Items.f_42472_.m_7968_(), cost(Items.f_42415_, 5));
        add(3, () -> Items.f_42473_.m_7968_(), cost(Items.f_42415_, 8));
        add(3, () -> Items.f_42474_.m_7968_(), cost(Items.f_42415_, 7));
        add(3, () -> Items.f_42475_.m_7968_(), cost(Items.f_42415_, 4));
        add(3, () -> Items.f_42388_.m_7968_(), cost(Items.f_42415_, 2, Items.f_42398_, 1));
        add(3, bow(3), cost(PLANKS, 3, Items.f_42401_, 3, Items.f_42415_, 1));
        add(3, shield(3), cost(PLANKS, 6, Items.f_42416_, 2, Items.f_42415_, 1));

        // --- Lv4 gear ---
        add(4, () -> Items.f_42480_.m_7968_(), cost(Items.f_42418_, 5));
        add(4, () -> Items.f_42481_.m_7968_(), cost(Items.f_42418_, 8));
        add(4, () -> Items.f_42482_.m_7968_(), cost(Items.f_42418_, 7));
        add(4, () -> Items.f_42483_.m_7968_(), cost(Items.f_42418_, 4));
        add(4, () -> Items.f_42393_.m_7968_(), cost(Items.f_42418_, 2, Items.f_42398_, 1));
        add(4, bow(4), cost(PLANKS, 3, Items.f_42401_, 3, Items.f_42418_, 1));
        add(4, shield(4), cost(PLANKS, 6, Items.f_42416_, 2, Items.f_42418_, 1));
    }

    /**
     * Every entry added through this overload is non-consumable. Only the first entry in the table
     * passes `true`.
     */
    private static GuardRecipe add(int guardLevel, Supplier<ItemStack> result, List<CostPart> cost) {
        return add(guardLevel, false, result, cost);
    }

    private static GuardRecipe add(int guardLevel, boolean consumable, Supplier<ItemStack> result, List<CostPart> cost) {
        GuardRecipe recipe = new GuardRecipe(guardLevel, consumable, result, cost);
        ALL.add(recipe);
        return recipe;
    }

    /**
     * Reads the arguments as alternating key and count pairs. For example, `cost(PLANKS, 3, X, 3)`
     * gives `[planks(3), of(X, 3)]`. Any String key becomes a planks requirement, whatever its
     * text. Every count must be an Integer, and the pairs must be complete.
     */
    private static List<CostPart> cost(Object... pairs) {
        List<CostPart> parts = new java.util.ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            Object key = pairs[i];
            int count = (Integer) pairs[i + 1];
            if (key instanceof String) { // PLANKS sentinel -> tag-based requirement
                parts.add(CostPart.planks(count));
            } else {
                parts.add(CostPart.of((ItemLike) key, count));
            }
        }
        return parts;
    }

    /**
     * The level is captured in the supplier, and each `get()` creates a new marked, named stack.
     */
    private static Supplier<ItemStack> bow(int level) {
        return () -> GuardGearHelper.withName(GuardGearHelper.markGuardGear(new ItemStack(Items.f_42411_), level),
                "item.pzc.guard_bow_" + level);
    }

    private static Supplier<ItemStack> shield(int level) {
        return () -> GuardGearHelper.withName(GuardGearHelper.markGuardGear(new ItemStack(Items.f_42740_), level),
                "item.pzc.guard_shield_" + level);
    }

    public static List<GuardRecipe> all() {
        return ALL;
    }

    /**
     * Levels 2 to 4 map to higher tiers. Level 1, and any other value, falls back to COMMON.
     */
    public static ItemTier tierForGuardLevel(int level) {
        return switch (level) {
            case 2 -> ItemTier.UNCOMMON;
            case 3 -> ItemTier.RARE;
            case 4 -> ItemTier.EPIC;
            default -> ItemTier.COMMON;
        };
    }

    /**
     * Returns null instead of throwing for an out-of-range index. With the 29-entry table, both -1
     * and 29 give null.
     */
    public static GuardRecipe byIndex(int index) {
        return index < 0 || index >= ALL.size() ? null : ALL.get(index);
    }

    private GuardGearRecipes() {
    }
}
