/*
 * Checks the dragon lamp placed from its item: inside a registered village it damages a zombie
 * once per interval and sets it burning for five seconds, and outside any village the placement is
 * refused and the lamp dropped back as an item. Each test starts its own host in its own region.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageLampData;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J27: a dragon lamp in a village burns monsters near it each second; outside a village it is refused. */
class DragonLampTest {
    private static void placeLamp(ExampleHost host, BlockPos on) {
        // Placement goes through item use on a block's top face, so the lamp ends up one block
        // above the given position.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.DRAGON_LAMP_ITEM.get()));
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, on, Direction.UP);
    }

    @Test
    void lampInVillageBurnsMonstersEachSecond() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 62);
        // a village: a sacred lamp registered with its zone, as the headman quest leaves it
        BlockPos sacred = c.m_7918_(-10, 1, -10);
        host.overworld.m_7731_(sacred, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_(), 3);
        // A sacred lamp registered in the village lamp data makes this spot count as a village.
        VillageLampData.get(host.overworld).register(host.overworld, sacred, sacred, 32);
        placeLamp(host, c.m_7918_(5, 0, 5));
        BlockPos lamp = c.m_7918_(5, 1, 5);
        assertTrue(host.overworld.m_8055_(lamp).m_60713_(ModBlocks.DRAGON_LAMP_BLOCK.get()));

        // The zombie stands 3 blocks from the lamp, within reach.
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, lamp.m_7918_(3, 0, 0));
        host.tick(DragonLampBlock.INTERVAL_TICKS);
        float burnt = zombie.m_21223_();
        // More than 9 health must be gone after one interval.
        assertTrue(burnt < zombie.m_21233_() - 9, "hit for 10 less armour: " + burnt);
        assertTrue(((DragonLampBlockEntity) host.overworld.m_7702_(lamp)).getJaw() > 0, "the jaw opens on a hit");

        // Out of reach, it burns for five seconds, then no more.
        zombie.setPos(lamp.m_123341_() - 19.5, lamp.m_123342_(), lamp.m_123343_() + 0.5);
        // 120 ticks span six seconds, more than the five-second burn, so the burn has finished by
        // the end.
        host.tick(120);
        float afterBurn = zombie.m_21223_();
        assertTrue(zombie.m_6084_() && afterBurn < burnt, "it burned and lives: " + afterBurn);
        // Forty further ticks without any health change show that the burn has stopped.
        host.tick(40);
        assertEquals(afterBurn, zombie.m_21223_(), 0.01, "the burn lasts 5 seconds");
    }

    @Test
    void lampOutsideAVillageIsHandedBack() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 63);
        placeLamp(host, c.m_7918_(2, 0, 0));
        BlockPos lamp = c.m_7918_(2, 1, 0);
        // The block position must still be air after the refused placement.
        assertTrue(host.overworld.m_8055_(lamp).m_60795_());
        assertTrue(host.player.received.contains("message.pzc.dragon_lamp.only_village"), host.player.received.toString());
        // Exactly one dragon lamp item lies within one block of the spot.
        assertEquals(1, host.overworld.m_6443_(ItemEntity.class, new AABB(lamp).m_82400_(1),
                e -> e.m_32055_().m_150930_(ModItems.DRAGON_LAMP_ITEM.get())).size(), "the lamp drops as an item");
    }
}
