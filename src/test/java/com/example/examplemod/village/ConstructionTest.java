/*
 * Checks building a house from a house sign. The sign must be used on a block's top face, on flat
 * ground inside the village of the player's title, with the materials in that village's storage.
 * It then spends one sign and all the materials and builds over later ticks. Each test sets host
 * and bell, which stock and the after-each hook read; that hook clears the voevoda title and any
 * open screen.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.client.screen.SignMaterialsScreen;
import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J18: a house sign used on the ground in the village takes the materials and builds the house block by block. */
class ConstructionTest {
    /**
     * Set at the start of each test, and dropTitle relies on it being set.
     */
    private ExampleHost host;
    /**
     * The village bell that keys the storage and anchors build sites.
     */
    private BlockPos bell;

    /** The village storage holds exactly what the house needs. */
    private List<ItemStack> stock(BlockPos at) {
        // Materials depend on the site, so they are computed for at.
        List<ItemStack> needed = ConstructionTemplates.computeMaterials(host.overworld, ConstructionSignItem.Kind.HOUSE, at);
        List<ItemStack> storage = VillageSavedData.get(host.overworld).getStorage(bell);
        // Overwrites every slot, placing copies of the needed stacks first and emptying the rest;
        // if storage has fewer slots than needed entries, the extra materials are not stocked.
        for (int i = 0; i < storage.size(); i++) storage.set(i, i < needed.size() ? needed.get(i).m_41777_() : ItemStack.f_41583_);
        return needed;
    }

    private ItemStack sign() {
        // Two signs, so a spent one leaves a count of 1 to check.
        ItemStack sign = new ItemStack(ModItems.HOUSE_SIGN.get(), 2);
        host.player.m_8061_(EquipmentSlot.MAINHAND, sign);
        return sign;
    }

    @AfterEach
    void dropTitle() {
        // null clears the title.
        TestVillage.voevoda(host, null);
        host.client.m_91152_(null);
    }

    @Test
    void houseSignBuildsAHouse() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 56);
        // The lamp village is built 12 blocks west of c, and its bell anchors the storage.
        bell = TestLampVillage.build(host, c, -12, 0);
        TestVillage.voevoda(host, bell);
        BlockPos site = c.m_7918_(6, 0, 0);
        List<ItemStack> needed = stock(site);
        ItemStack sign = sign();
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, site, Direction.UP);
        assertEquals("message.pzc.construction.started", host.player.received.get(host.player.received.size() - 1));
        assertEquals(1, sign.m_41613_());
        assertTrue(VillageSavedData.get(host.overworld).getStorage(bell).stream().allMatch(ItemStack::m_41619_), "materials taken");
        // Lamp count within 16 blocks of the site before building, for comparison once the house
        // is done.
        int lamps = VillageLampData.villageLampsNear(host.overworld, site, 16).size();

        // 84 blocks at one per 20 ticks is 1680 ticks, and 1700 leaves 20 to spare.
        host.tick(1700); // 84 blocks, one per 20 ticks
        assertTrue(host.player.received.contains("message.pzc.construction.done_house"), host.player.received.toString());
        int walls = 0;
        // The back wall row: five blocks at x -2 to 2, two up, z -2 from the site.
        for (int dx = -2; dx <= 2; dx++) if (!host.overworld.m_8055_(site.m_7918_(dx, 2, -2)).m_60795_()) walls++;
        assertEquals(5, walls, "the back wall stands");
        List<VillageLampData.LampView> now = VillageLampData.villageLampsNear(host.overworld, site, 16);
        // Building adds exactly one lamp.
        assertEquals(lamps + 1, now.size(), "a lamp placed in the house and registered");
        assertTrue(now.stream().allMatch(l -> host.overworld.m_8055_(l.pos()).m_60734_() instanceof SacredLampBlock));

        // In the air: the materials preview opens on the client.
        host.useItemOnClient(InteractionHand.MAIN_HAND);
        assertTrue(host.client.f_91080_ instanceof SignMaterialsScreen, String.valueOf(host.client.f_91080_));
        net.minecraft.client.gui.GuiGraphics g = new net.minecraft.client.gui.GuiGraphics();
        // Rendering into a GuiGraphics that records strings lets the check look for the first
        // material's count after a multiplication sign.
        host.client.f_91080_.m_88315_(g, 0, 0, 0);
        assertTrue(g.strings.contains("\u00d7 " + needed.get(0).m_41613_()), g.strings.toString());
    }

    /** The sign used on a block face; the first message the player got. */
    private String use(BlockPos pos, Direction face) {
        // Clears the messages so that index 0 is this use's first reply.
        host.player.received.clear();
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, pos, face);
        return host.player.received.get(0);
    }

    @Test
    void refusals() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 57);
        bell = TestLampVillage.build(host, c, -12, 0);
        BlockPos site = c.m_7918_(6, 0, 0);
        ItemStack sign = sign();
        // A side face is refused before any village check.
        assertEquals("message.pzc.construction.on_ground", use(site, Direction.NORTH));
        assertEquals("message.pzc.construction.outside_village", use(site, Direction.UP)); // not the voevoda
        TestVillage.voevoda(host, bell);
        // 30 blocks further east is outside the village, even for the voevoda.
        assertEquals("message.pzc.construction.outside_village", use(site.m_7918_(30, 0, 0), Direction.UP));
        assertEquals("message.pzc.construction.no_materials", use(site, Direction.UP));
        // A refusal for missing materials lists them as "- " lines after the first message.
        assertTrue(host.player.received.size() > 2 && host.player.received.get(1).startsWith("- "), host.player.received.toString());
        assertEquals(2, sign.m_41613_(), "nothing spent on a refusal");

        // One stone block raised inside the footprint makes the site uneven, and it is removed
        // again after the check.
        host.overworld.m_7731_(site.m_7918_(1, 1, 1), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
        assertEquals("message.pzc.construction.not_flat", use(site, Direction.UP));
        host.overworld.m_7731_(site.m_7918_(1, 1, 1), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);

        stock(site);
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, site, Direction.UP);
        // A started site makes the village busy, so a second site two blocks over is refused and
        // the sign count stays at 1.
        assertEquals("message.pzc.construction.busy", use(site.m_7918_(2, 0, 0), Direction.UP));
        assertEquals(1, sign.m_41613_());
        // Removes this village's pending site so it does not keep building in later tests.
        VillageConstructionData.get(host.overworld).getSites().removeIf(x -> x.villageAnchor.equals(bell));
    }
}
