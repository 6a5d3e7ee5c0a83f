/*
 * Checks the armour reduction cap and shield reflection by making a zombie hit the player with its
 * own melee attack and a second player hit the first, then comparing health with values worked out
 * from the attack damage attribute. Config fields, VITALITY points and equipment are changed in
 * place on the shared player and restored in finally, which also heals the player to maximum.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.SkillType;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J36: shield and armour rules (armor.*) on a zombie's and a player's melee hits. */
class ShieldArmorTest {
    final ExampleHost host = ExampleHost.start();

    @Test
    void armourIsCappedAndAHeldShieldReflectsMeleeOnceMoreWithRaiseShields() {
        // Saved before the try, so finally can restore them however the test ends.
        double cap = PZCConfig.armorDamageReductionCap, thorns = PZCConfig.shieldThornsPercent, raise = PZCConfig.raiseShieldsThornsPercent;
        ServerPlayer p = host.player;
        PlayerProgressionData data = TestVillage.progression(p);
        int vitality = data.getPoints(SkillType.VITALITY);
        ServerPlayer other = null;
        try {
            BlockPos c = TestRegion.enter(host, 17);
            PZCConfig.armorDamageReductionCap = 50.0;
            PZCConfig.shieldThornsPercent = 0.25;
            PZCConfig.raiseShieldsThornsPercent = 0.5;
            // Zero points keep the reflection at shieldThornsPercent until the points are raised
            // further down.
            data.setPoints(SkillType.VITALITY, 0);
            for (var piece : new net.minecraft.world.item.Item[] {Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_}) {
                // Each piece goes into the slot named by its own armour item, so the loop needs no
                // separate slot list.
                p.m_8061_(((net.minecraft.world.item.ArmorItem) piece).m_40402_(), new ItemStack(piece));
            }
            host.tick(1);
            assertEquals(20.0, p.m_21133_(Attributes.f_22284_), "diamond armour worn");
            Zombie z = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(1, 1, 0));
            // Damage and health are read once, and every expected value below is a multiple of
            // dmg.
            float dmg = (float) z.m_21133_(Attributes.f_22281_), zHp = z.m_21223_();

            // No shield: 20 armour would take 70%+ off, the cap leaves half; nothing reflected.
            z.m_7327_(p);
            // With the cap at 50 the player keeps 20 − dmg × 0.5: a 3-point hit leaves 18.5.
            assertEquals(20.0F - dmg * 0.5F, p.m_21223_(), 1e-3F, "reduction capped at 50%");
            assertEquals(zHp, z.m_21223_(), "no shield, no thorns");

            // Shield in the off hand; cap 0: armour takes nothing off, the numbers stay plain.
            PZCConfig.armorDamageReductionCap = 0.0;
            p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
            // Health goes back to 20, so the next expected value starts from the same base.
            p.m_21153_(20.0F);
            z.m_7327_(p);
            // A cap of 0 removes all reduction, so the player loses the whole dmg.
            assertEquals(20.0F - dmg, p.m_21223_(), 1e-3F);
            // The shield sends back 0.25 × dmg: a 3-point hit takes 0.75 from the zombie.
            assertEquals(zHp - dmg * 0.25F, z.m_21223_(), 1e-3F, "shieldThornsPercent reflected");
            data.setPoints(SkillType.VITALITY, 36000); // the third star
            z.m_7327_(p);
            // The zombie has now lost 0.75 × dmg in total, 0.25 from the earlier hit plus 0.5 from
            // this one, so raiseShieldsThornsPercent replaces shieldThornsPercent instead of
            // adding to it.
            assertEquals(zHp - dmg * 0.75F, z.m_21223_(), 1e-3F, "raiseShieldsThornsPercent reflected");
            z.m_146870_();

            // Two shielded players: the reflected hit is not reflected back.
            other = host.login("Shieldbearer");
            other.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
            p.m_21153_(20.0F);
            float hit = (float) other.m_21133_(Attributes.f_22281_);
            // p still holds a shield and the third-star points, so other takes 0.5 × hit, and
            // other's own shield does not send that back to p.
            host.attack(other, p);
            assertEquals(20.0F - hit, p.m_21223_(), 1e-3F, "hit once, nothing bounced back");
            assertEquals(20.0F - hit * 0.5F, other.m_21223_(), 1e-3F);
        } finally {
            PZCConfig.armorDamageReductionCap = cap;
            PZCConfig.shieldThornsPercent = thorns;
            PZCConfig.raiseShieldsThornsPercent = raise;
            data.setPoints(SkillType.VITALITY, vitality);
            // Every slot, hands included, is emptied, so the armour and shields leave with the
            // test.
            for (EquipmentSlot s : EquipmentSlot.values()) p.m_8061_(s, ItemStack.f_41583_);
            if (other != null) host.logout(other);
            // Health is set to the maximum that applies after the points are restored, rather than
            // to a fixed 20.
            p.m_21153_(p.m_21233_());
        }
    }
}
