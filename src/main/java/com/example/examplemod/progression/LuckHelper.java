package com.example.examplemod.progression;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Found gear comes worn: a random share of its durability is gone, less the more LUCK points
 * the player has.
 */
public final class LuckHelper {
    /** Largest share of durability found gear can have lost, with no LUCK points. */
    public static final double MAX_FOUND_WEAR = 0.75;
    /** Skill points cap (PlayerProgressionData); at the cap found gear comes undamaged. */
    static final double MAX_POINTS = 48000.0;

    private LuckHelper() {
    }

    public static void applyFoundItemDurability(Player player, ItemStack stack, RandomSource random) {
        int maxDamage = stack.m_41776_();
        if (maxDamage <= 0) return;
        int luck = player == null ? 0 : player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
            .resolve().map(data -> data.getPoints(SkillType.LUCK)).orElse(0);
        double wear = random.m_188500_() * MAX_FOUND_WEAR * (1.0 - Math.min(luck, MAX_POINTS) / MAX_POINTS);
        // Never fully broken: at least one point of durability is left.
        stack.m_41721_(Math.min(maxDamage - 1, (int) (maxDamage * wear)));
    }
}
