/*
 * Tests the headman's quest. openQuest() places a bed near a fresh test region's centre and spawns
 * a headman. It then opens his menu and puts the banner from Raid and any lamps into the menu
 * slots. The first test presses OK on the client screen and checks everything the success
 * produces: voevoda status, a village name, placed lamps and spent items. The second test checks
 * the refusals for too few lamps and for a player who already has five voevoda villages. The third
 * checks that a renamed plain banner is refused by the banner slot. Each test clears the player's
 * voevoda villages first.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.screen.HeadmanScreen;
import com.example.examplemod.client.screen.OkButton;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageSavedData;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J06: the headman's quest: banner and lamps in his menu, OK; the player becomes voevoda and lamps are placed. */
class HeadmanQuestTest {
    private final ExampleHost host = ExampleHost.start();

    /** A village of a bell and one house (a bed), so two lamps are asked for; the headman's menu open. */
    private Villager openQuest(int region, int lamps) {
        BlockPos c = TestRegion.enter(host, region);
        // The bed is the one house, which is why two lamps are required.
        host.overworld.m_7731_(c.m_7918_(8, 1, 0), Blocks.RED_BED.m_49966_(), 3);
        Villager headman = TestVillage.headman(host, c.m_7918_(0, 1, 0));
        host.interact(host.player, headman, InteractionHand.MAIN_HAND);
        TestVillage.put(host, Raid.m_37779_(), HeadmanMenu.SLOT_BANNER);
        // With lamps set to 0, the lamp slots stay empty.
        if (lamps > 0) TestVillage.put(host, new ItemStack(ModItems.SACRED_LAMP_ITEM.get(), lamps), HeadmanMenu.SLOT_LAMPS_FIRST);
        return headman;
    }

    @Test
    void bannerAndLampsMakeThePlayerVoevoda() {
        // The data object returned here is the same one the assertions read later, so it reflects
        // the server-side changes the OK press makes.
        PlayerProgressionData data = TestVillage.voevoda(host, null);
        Villager headman = openQuest(24, 2);
        // The bell is taken to be at the headman's position moved -2 on x, and every later lamp
        // and village check is measured from there.
        BlockPos bell = headman.m_20183_().m_7918_(-2, 0, 0);
        // Two lamps are required: one above the bell and one for the house, as the block checks
        // below find them.
        assertEquals(2, ((HeadmanMenu) host.player.f_36096_).getRequiredLamps());
        assertTrue(host.client.f_91080_ instanceof HeadmanScreen);
        // press reports whether an active button matching the predicate was found and pressed. It
        // returns false when OK is disabled, as in the next test.
        assertTrue(TestVillage.press(host.client.f_91080_, b -> b instanceof OkButton), "OK is active");
        assertTrue(data.isVoevoda());
        // The village is recorded as the bell's packed long position.
        assertEquals(bell.m_121878_(), data.getVoevodaVillages().get(0).posLong());
        // A name index of 0 or more means a name was assigned under the bell's anchor key.
        assertTrue(VillageSavedData.get(host.overworld).getNameIndex(VillageSavedData.anchorKey(bell)) >= 0, "the village got a name");
        // The trailing space matters: the key is followed by the village name as its argument.
        assertTrue(host.player.received.stream().anyMatch(m -> m.startsWith("message.pzc.headman.voevoda_named ")), host.player.received.toString());
        assertTrue(host.player.received.contains("message.pzc.headman.lamps_placed"));
        assertTrue(host.overworld.m_8055_(bell.m_7494_()).m_60713_(ModBlocks.SACRED_LAMP_BLOCK.get()), "a lamp above the bell");
        assertTrue(host.overworld.m_8055_(bell.m_7918_(8, -1, 0)).m_60713_(ModBlocks.SACRED_LAMP_BLOCK.get()), "a lamp under the house's bed");
        // A 16-block search around the bell must find exactly the two lamps the quest placed, no
        // more.
        assertEquals(2, VillageLampData.villageLampsNear(host.overworld, bell, 16).size());
        HeadmanMenu menu = (HeadmanMenu) host.player.f_36096_;
        // Slot 0 is emptied along with the lamp count, so both the banner and the lamps were used
        // up.
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_() && menu.getLampCount() == 0, "banner and lamps spent");
        host.player.m_6915_();
        headman.m_146870_();
    }

    @Test
    void tooFewLampsAndTheFiveVillageLimitAreRefused() {
        PlayerProgressionData data = TestVillage.voevoda(host, null);
        Villager headman = openQuest(35, 1);
        HeadmanMenu menu = (HeadmanMenu) host.player.f_36096_;
        // One lamp of two keeps OK disabled on the client.
        assertFalse(TestVillage.press(host.client.f_91080_, b -> b instanceof OkButton), "OK stays off with one lamp of two");
        // The packet is sent directly with the headman's entity id, so the server makes its own
        // lamp check and answers with need_lamps and the argument 1.
        PacketHandler.CHANNEL.sendToServer(new HeadmanQuestPacket(headman.m_19879_()));
        assertTrue(host.player.received.contains("message.pzc.headman.need_lamps 1"), host.player.received.toString());

        // A second lamp in the next lamp slot brings the count to the two required.
        TestVillage.put(host, new ItemStack(ModItems.SACRED_LAMP_ITEM.get()), HeadmanMenu.SLOT_LAMPS_FIRST + 1);
        // Five voevoda villages far from this one put the player at the limit before OK is
        // pressed.
        for (int i = 1; i <= 5; i++) data.addVoevodaVillage("minecraft:overworld", new BlockPos(i * 1000, 64, 5000));
        // OK is active on the client this time. The refusal comes from the server, so nothing is
        // added and neither the lamps nor the banner are spent.
        assertTrue(TestVillage.press(host.client.f_91080_, b -> b instanceof OkButton));
        assertTrue(host.player.received.contains("message.pzc.headman.voevoda_limit"), host.player.received.toString());
        assertEquals(5, data.getVoevodaVillages().size());
        assertEquals(2, menu.getLampCount(), "nothing spent");
        assertFalse(menu.m_38853_(HeadmanMenu.SLOT_BANNER).m_7993_().m_41619_());
        host.player.m_6915_();
        // Clears the five villages added above.
        TestVillage.voevoda(host, null);
        headman.m_146870_();
    }

    @Test
    void aRenamedBannerIsNoOminousBanner() {
        TestVillage.voevoda(host, null);
        Villager headman = TestVillage.headman(host, TestRegion.enter(host, 148).m_7918_(0, 1, 0));
        host.interact(host.player, headman, InteractionHand.MAIN_HAND);
        ItemStack banner = new ItemStack(Items.WHITE_BANNER);
        // A plain white banner given a custom display name through its display tag.
        banner.m_41698_("display").m_128359_("Name", "{\"text\":\"Flag\"}");
        TestVillage.put(host, banner, HeadmanMenu.SLOT_BANNER);
        assertTrue(host.player.f_36096_.m_38853_(HeadmanMenu.SLOT_BANNER).m_7993_().m_41619_(), "the slot refuses it");
        host.player.m_6915_();
        headman.m_146870_();
    }
}
