/*
 * Tests the blacksmith menu from start to finish on a host with both a server player and a client.
 * Each test builds a village, may make the player voevoda of its bell, and opens the smith's menu
 * by interacting with the smith. It then shift-clicks leather into the menu's stock and checks
 * crafting, refusals, and that the stock outlives any one open menu. village() sets the host,
 * bell, smith and headman fields that cleanUp() reads, so every test calls village() before
 * anything else. cleanUp() clears the voevoda status, closes the menu and removes both villagers,
 * so the next test starts from a plain player.
 */
package com.example.examplemod.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.screen.VillageBlacksmithScreen;
import com.example.examplemod.network.BlacksmithCraftPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.village.GuardGearHelper;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestMobs;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J19: the voevoda's blacksmith crafts marked, tiered guard gear from its stock. */
class VillageBlacksmithTest {
    private ExampleHost host;
    private BlockPos bell;
    private Villager smith;
    private Villager headman;

    /**
     * Starts the host and enters the given test region. It then builds a lamp village offset from
     * the region's centre and keeps its bell for later voevoda calls. Last, it spawns a level-1
     * villager with profession f_35599_ two blocks from the centre.
     */
    private void village(int region) {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, region);
        bell = TestLampVillage.build(host, c, -6, 0);
        headman = TestVillage.headman(host, bell); // so the smith is never elected in its place
        smith = TestMobs.spawn(host, EntityType.VILLAGER, c.m_7918_(2, 1, 0), v -> v.m_34375_(new VillagerData(VillagerProfession.f_35599_, 1)));
    }

    /** Leather from the hotbar into the stock with a shift-click. */
    private void stock(int leather) {
        // The leather goes into inventory slot 0, and menu slot 39 is then shift-clicked. The
        // stock check that follows reads stock slot 0, so that click is what moves the hotbar
        // stack into the stock.
        host.player.m_150109_().m_6836_(0, new ItemStack(Items.f_42454_, leather));
        host.player.f_36096_.m_150399_(39, 0, ClickType.QUICK_MOVE, host.player);
    }

    @AfterEach
    void cleanUp() {
        // Passing null leaves the player without a voevoda village. The refusal test relies on
        // that state when it opens the smith without calling voevoda first.
        TestVillage.voevoda(host, null);
        host.player.m_6915_();
        host.client.m_91152_(null);
        smith.m_146870_();
        headman.m_146870_();
    }

    @Test
    void smithCraftsALeatherHelmet() {
        village(58);
        TestVillage.voevoda(host, bell);
        host.tick(5); // the title reaches the client (synced every 5 ticks)
        // With the player voevoda, this interaction opens the server menu and the client screen,
        // and both are cast below.
        host.interact(host.player, smith, InteractionHand.MAIN_HAND);
        VillageBlacksmithMenu menu = (VillageBlacksmithMenu) host.player.f_36096_;
        stock(5);
        assertEquals(5, menu.getStock().m_8020_(0).m_41613_());
        VillageBlacksmithScreen screen = (VillageBlacksmithScreen) host.client.f_91080_;
        // The panel is 176 wide and 196 tall and sits centred on the screen. On a 320x240 screen,
        // for example, left = (320 - 176) / 2 = 72 and top = (240 - 196) / 2 = 22.
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 196) / 2;
        screen.m_6375_(left + 70, top + 16 + 2 * 18 + 5, 0); // the row of recipe 1, the level-1 helmet
        // A render pass runs between selecting the recipe and clicking OK, the same order the
        // screen sees in play.
        screen.m_88315_(new GuiGraphics(), 0, 0, 0);
        screen.m_6375_(left + 27, top + 91, 0); // OK
        // The crafted helmet is expected back in inventory slot 0, the hotbar slot the leather was
        // shift-clicked from.
        ItemStack made = host.player.m_150109_().m_8020_(0);
        assertEquals(Items.f_42407_, made.m_41720_());
        assertTrue(GuardGearHelper.isGuardGear(made));
        assertEquals(ItemTier.COMMON, TierManager.getTier(made));
        assertTrue(menu.getStock().m_8020_(0).m_41619_(), "five leather used");
        // received holds messages as a translation key followed by its arguments. The last entry
        // must therefore match the crafted key carrying the item's display name.
        assertEquals(((MutableComponent) Component.m_237110_("message.pzc.blacksmith.crafted", made.m_41786_())).untranslated(),
                host.player.received.get(host.player.received.size() - 1), "told the helmet's name");
    }

    @Test
    void refusalsAndStockKeptOnTheSmith() {
        village(58);
        // Without voevoda status, the interaction still reports SUCCESS, but it only sends the
        // refusal key as the first message and opens no menu.
        assertEquals(InteractionResult.SUCCESS, host.interact(host.player, smith, InteractionHand.MAIN_HAND));
        assertEquals("message.pzc.blacksmith.voevoda", host.player.received.get(0));
        assertNull(host.player.f_36096_);

        TestVillage.voevoda(host, bell);
        host.interact(host.player, smith, InteractionHand.MAIN_HAND);
        stock(4);
        // A non-stock item is placed in the same hotbar slot and shift-clicked the same way as the
        // leather. It must not land in stock slot 1.
        host.player.m_150109_().m_6836_(0, new ItemStack(Items.f_42451_));
        host.player.f_36096_.m_150399_(39, 0, ClickType.QUICK_MOVE, host.player);
        assertTrue(((VillageBlacksmithMenu) host.player.f_36096_).getStock().m_8020_(1).m_41619_(), "not a stock item");
        // The packet is sent straight to the server, bypassing the screen. Recipe 1, the helmet
        // that took five leather above, finds only four in stock and is refused with no_materials.
        PacketHandler.CHANNEL.sendToServer(new BlacksmithCraftPacket(1));
        assertEquals("gui.pzc.blacksmith.no_materials", host.player.received.get(host.player.received.size() - 1));
        // Closed and reopened: the four leather are still there.
        host.player.m_6915_();
        // Reopening reads the stock back from the smith, which shows that four leather survive
        // closing the menu and that nothing was crafted.
        host.interact(host.player, smith, InteractionHand.MAIN_HAND);
        assertEquals(4, ((VillageBlacksmithMenu) host.player.f_36096_).getStock().m_8020_(0).m_41613_());
        assertFalse(host.player.m_150109_().m_8020_(0).m_41720_() == Items.f_42407_);
    }

    @Test
    void twoOpenPanelsShareOneStock() {
        village(58);
        TestVillage.voevoda(host, bell);
        host.interact(host.player, smith, InteractionHand.MAIN_HAND);
        stock(4);
        host.player.m_6915_();
        ServerPlayer other = host.login("Smith2");
        try {
            // Registers the same bell as a voevoda village of the second player, keyed by the
            // overworld's dimension id string, so the smith opens for both players.
            TestVillage.progression(other).addVoevodaVillage(host.overworld.m_46472_().m_135782_().toString(), bell);
            host.interact(host.player, smith, InteractionHand.MAIN_HAND);
            host.interact(other, smith, InteractionHand.MAIN_HAND);
            // With both menus open, the first player shift-clicks stock slot 0 back into their
            // inventory.
            host.player.f_36096_.m_150399_(0, 0, ClickType.QUICK_MOVE, host.player); // the leather taken out
            host.player.m_6915_();
            other.m_6915_();
            host.interact(host.player, smith, InteractionHand.MAIN_HAND);
            // Both menus are closed before this reopen. If the second menu had kept its own copy
            // of the four leather, closing it could have put them back, so an empty slot 0 shows
            // that both menus used one stock.
            assertTrue(((VillageBlacksmithMenu) host.player.f_36096_).getStock().m_8020_(0).m_41619_(), "the leather is not back");
        } finally {
            // The second player is logged out even when an assertion fails, so it does not stay
            // logged in for later tests.
            host.logout(other);
        }
    }
}
