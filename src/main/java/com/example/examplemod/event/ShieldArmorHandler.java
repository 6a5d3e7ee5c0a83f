package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Armour rules. What armour and enchantments take off a hit is capped at armor.damageReductionCap
 * percent (85.0 = 85%). A player holding a shield reflects armor.shieldThornsPercent of the melee
 * damage taken back to the attacker (a fraction: 0.10 = 10%), armor.raiseShieldsThornsPercent
 * with the third VITALITY star ("Raise shields").
 */
public class ShieldArmorHandler {
    /** The damage each entity was about to take before armour, read back in onDamage. */
    private final Map<LivingEntity, Float> incoming = new WeakHashMap<>();
    /** Set while a reflected hit lands, so it is not reflected back in turn. */
    private boolean reflecting;

    /** Lowest priority: the amount after every other handler's change. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onHurt(LivingHurtEvent event) {
        incoming.put(event.getEntity(), event.getAmount());
    }

    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        Float before = incoming.remove(entity);
        if (before != null) {
            float floor = (float) (before * (1.0 - PZCConfig.armorDamageReductionCap / 100.0));
            if (event.getAmount() < floor) event.setAmount(floor);
        }

        if (reflecting || !(entity instanceof Player player)) return;
        DamageSource source = event.getSource();
        // Melee: the attacker itself hit, not a projectile it shot.
        if (!(source.m_7639_() instanceof LivingEntity attacker) || source.m_7640_() != attacker || attacker == player) return;
        if (!(player.m_21205_().m_41720_() instanceof ShieldItem) && !(player.m_21206_().m_41720_() instanceof ShieldItem)) return;

        boolean raiseShields = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().map(data -> data.hasStar(SkillType.VITALITY, 3)).orElse(false);
        float reflected = (float) (event.getAmount()
                * (raiseShields ? PZCConfig.raiseShieldsThornsPercent : PZCConfig.shieldThornsPercent));
        if (reflected <= 0.0F) return;
        reflecting = true;
        try {
            attacker.m_6469_(player.m_9236_().m_269111_().m_269374_(player), reflected);
        } finally {
            reflecting = false;
        }
    }
}
