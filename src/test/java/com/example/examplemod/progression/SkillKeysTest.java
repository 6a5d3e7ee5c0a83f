/*
 * Drives skill keys through the test host and checks what each one does to the server-side player
 * and world: dash, the double-shot arrow, the ore scanner, double jump and the whistle. A key is
 * pressed and released, then one tick runs, and the effect is read after that tick. Text results
 * are read as the last entry of the player's received list. Each test enters its own numbered
 * region, so one test's world edits stay apart from another's.
 */
package com.example.examplemod.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import java.util.List;

import host.ExampleHost;
import host.TestRegion;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J33: the skill keys the rules tests leave out: dash, double shot's arrow, ore scanner, double jump, whistle. */
class SkillKeysTest {
    /**
     * Set up once for each test-class instance, and JUnit by default makes a new instance for each
     * test method.
     */
    final ExampleHost host = ExampleHost.start();

    /**
     * Press and release both come before the tick, and the action takes effect during that tick,
     * so callers read results as soon as this returns.
     */
    private void press(KeyMapping key) {
        key.press();
        key.release();
        host.tick(1);
    }

    /**
     * Throws if nothing has been received, so it is only called after an action that sends a
     * message.
     */
    private String last() {
        return host.player.received.get(host.player.received.size() - 1);
    }

    @Test
    void dashDoubleShotAndOreScanner() {
        BlockPos c = TestRegion.enter(host, 86);
        host.player.m_7678_(c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 0.5, 0, 0);
        // Velocity is zeroed first, so the asserted 1.0 comes from the dash alone.
        host.player.m_20256_(Vec3.f_82478_);
        press(ModKeyMappings.DASH_KEY);
        assertEquals(1.0, host.player.m_20184_().f_82481_, 0.01, "pushed along the look");

        // Armed before the bow is drawn, so the release below fires the extra arrow.
        press(ModKeyMappings.DOUBLE_SHOT_KEY);
        ItemStack bow = new ItemStack(Items.f_42411_);
        TierManager.setTier(bow, ItemTier.EPIC);
        host.player.m_21008_(InteractionHand.MAIN_HAND, bow);
        // Two arrows in slot 1, because the test expects one arrow spent for two shots, leaving
        // one.
        host.player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 2));
        // Releases the held bow after 20 ticks of use, which fires the shot.
        host.releaseUsing(host.player, InteractionHand.MAIN_HAND, 20);
        List<Arrow> arrows = host.overworld.m_45976_(Arrow.class, new AABB(c).m_82400_(4));
        assertEquals(2, arrows.size(), "a second arrow follows");
        // Both arrows must carry the same base damage, so the extra arrow also gets the EPIC tier
        // scaling.
        assertEquals(arrows.get(0).m_36789_(), arrows.get(1).m_36789_(), 1e-9, "the same tiered damage");
        assertEquals(1, host.player.m_150109_().m_8020_(1).m_41613_(), "one arrow spent");
        press(ModKeyMappings.DOUBLE_SHOT_KEY);

        press(ModKeyMappings.ORE_SCANNER_KEY);
        // With no ore nearby, the scanner answers with the none message.
        assertEquals("message.pzc.ore_scanner.none", last());
        // One iron ore is placed 5 blocks off on both horizontal axes and 1 up, and the reply then
        // names the block id with a count of 1.
        host.overworld.m_7731_(c.m_7918_(5, 1, 5), Blocks.IRON_ORE.m_49966_(), 3);
        press(ModKeyMappings.ORE_SCANNER_KEY);
        assertEquals("message.pzc.ore_scanner.count minecraft:iron_ore 1", last());
    }

    @Test
    void doubleJumpIsRefusedOnTheGroundAndGivenOncePerFlight() {
        BlockPos c = TestRegion.enter(host, 87);
        // One tick lets the client player settle on the floor before the ground check.
        host.tick(1);
        assertTrue(host.client.f_91074_.m_20096_(), "the client sees the ground too, so it sends no request");
        // On the ground, the speed read must not match 0.42, the speed a granted double jump gives
        // in this test.
        assertNotEquals(0.42, jump(), 1e-6);
        // Six blocks above the floor puts the player in the air for the next two presses.
        host.player.setPos(c.m_123341_() + 0.5, c.m_123342_() + 6, c.m_123343_() + 0.5);
        // The first press in the air gets 0.42, and the second press in the same flight gets
        // something else.
        assertEquals(0.42, jump(), 1e-6);
        assertNotEquals(0.42, jump(), 1e-6);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void whistleCallsOnlyTheSendersOwnPets() {
        BlockPos c = TestRegion.enter(host, 97);
        // The stand-in has no tamable kind of its own: a plain one on the zombie's type.
        TamableAnimal own = new TamableAnimal((EntityType) EntityType.f_20501_, host.overworld) {};
        TamableAnimal stray = new TamableAnimal((EntityType) EntityType.f_20501_, host.overworld) {};
        // Only own is tied to the player's UUID, and stray is left without it.
        own.m_21816_(host.player.m_20148_());
        // Both animals start 20.5 blocks away on opposite sides, so the 15 and 19 block bounds
        // below tell the pet that came from the one that stayed.
        own.setPos(c.m_123341_() + 20.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        stray.setPos(c.m_123341_() - 20.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        host.overworld.m_7967_(own);
        host.overworld.m_7967_(stray);
        press(ModKeyMappings.WHISTLE_KEY);
        // Forty ticks give the called pet time to close in.
        host.tick(40);
        // Squared distances are compared, hence 15 * 15 and 19 * 19.
        assertTrue(own.m_20280_(host.player) < 15 * 15, "the own pet came");
        assertTrue(stray.m_20280_(host.player) > 19 * 19, "a stray stays");
    }

    /** The jump key pressed for one tick: the upward speed right after it. */
    private double jump() {
        // Uses the client's own jump key, so the request goes out from the client side.
        KeyMapping jump = host.client.f_91066_.f_92089_;
        jump.press();
        host.tick(1);
        jump.release();
        // Read before the second tick, since another tick would change the vertical speed.
        double dy = host.player.m_20184_().f_82480_;
        // The extra tick lets the release be seen before the next call presses again.
        host.tick(1);
        return dy;
    }
}
