/*
 * Tests the guide book. Scripted logins of named players check that the book is given only once
 * and not again after a death, and the client's book screen is checked in English and in Russian.
 * books counts the inventory slots that hold the book, and openBook puts a book in the hand, uses
 * it on the client and returns the rendered text. Each test restores the language and closes the
 * screen in finally.
 */
package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import com.example.examplemod.client.screen.GuideBookScreen;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J31: the guide book is given once on first login, kept over death, and opens its pages. */
class GuideBookTest {
    final ExampleHost host = ExampleHost.start();

    private static long books(ServerPlayer p) {
        // Counts slots, not items: slots 0 to 35 that hold a guide book.
        return IntStream.range(0, 36).filter(i -> p.m_150109_().m_8020_(i).m_150930_(ModItems.GUIDE_BOOK.get())).count();
    }

    private List<String> openBook() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK.get()));
        host.useItemOnClient(InteractionHand.MAIN_HAND);
        assertInstanceOf(GuideBookScreen.class, host.client.f_91080_);
        return host.client.renderScreen(0, 0).strings;
    }

    @Test
    void firstLoginGivesTheBookAndUsingItShowsItsPages() {
        TestRegion.enter(host, 82);
        // A second, named player logs in. The finally block logs it out again even when an
        // assertion fails, so it does not stay online for later checks.
        ServerPlayer reader = host.login("Reader");
        try {
            assertEquals(1, books(reader));
            assertTrue(reader.received.contains("pzc.guide_book.given"));
        } finally {
            host.logout(reader);
        }
        List<String> page = openBook();
        assertTrue(String.join(" ", page).startsWith("Surviving the Infection"), page.toString());
        // The last rendered line is the page indicator. Its third space-separated word is the page
        // count, which the next check expects to be unchanged on page 2.
        String first = page.get(page.size() - 1);
        assertTrue(first.startsWith("book.pageIndicator 1 "), first);
        // Key 267 moves forward one page, as the following check on page 2 shows.
        host.client.keyPress(267);
        assertTrue(host.client.renderScreen(0, 0).strings.contains("book.pageIndicator 2 " + first.split(" ")[2]));
        host.client.m_91152_(null);
    }

    @Test
    void noSecondBookOnReturnOrAfterDeathAndRussianPagesForRu() {
        TestRegion.enter(host, 83);
        ServerPlayer reader = host.login("Returner");
        // The inventory is emptied before logging out, so a zero after the next login can only
        // mean no second book was given.
        reader.m_150109_().m_6211_();
        host.logout(reader);
        reader = host.login("Returner");
        assertEquals(0, books(reader), "the flag stops a second book");
        reader = host.respawn(reader);
        host.logout(reader);
        reader = host.login("Returner");
        try {
            assertEquals(0, books(reader), "the flag survived the death");
        } finally {
            host.logout(reader);
        }
        host.client.m_91102_().setSelected("ru_ru");
        try {
            List<String> page = openBook();
            assertTrue(String.join(" ", page).startsWith("Выжить в заражении"), page.toString());
            host.client.keyPress(266);
            // The indicator is read at the same index as on the first render. A count of 1 there
            // shows that key 266 does not go below the first page.
            assertTrue(host.client.renderScreen(0, 0).strings.get(page.size() - 1).startsWith("book.pageIndicator 1 "),
                    "Page Up on the first page stays there");
        } finally {
            host.client.m_91102_().setSelected("en_us");
            host.client.m_91152_(null);
        }
    }
}
