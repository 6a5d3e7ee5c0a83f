package com.example.examplemod.event;

import com.example.examplemod.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Выдаёт книгу туториала при первом входе игрока в мир.
 *
 * <p>Игрок логинится → если {@link #FLAG} нет в persistent data (флаг переносится через
 * {@link PlayerEvent.Clone}) — кладём {@link ModItems#GUIDE_BOOK} в инвентарь (не влезло —
 * бросаем под ноги) и ставим флаг.
 */
public class GuideBookStartHandler {

    private static final String FLAG = "pzc_guide_book_given";

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The flag is stored in the player's persistent data. The book is given once per player,
        // not once per login.
        if (player.getPersistentData().m_128471_(FLAG)) return;

        ItemStack book = new ItemStack(ModItems.GUIDE_BOOK.get());
        // If the inventory is full, the book is dropped at the player's feet instead of being
        // lost.
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false);
        }
        // The flag is set after either path, so a dropped book also counts as given.
        player.getPersistentData().m_128379_(FLAG, true);
        player.m_5661_(Component.m_237115_("pzc.guide_book.given"), true);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Флаг выдачи переносится на нового игрока после клонирования.
        if (event.getOriginal().getPersistentData().m_128471_(FLAG)) {
            // Without this copy, a respawned player would lose the flag and get another book on
            // the next login.
            event.getEntity().getPersistentData().m_128379_(FLAG, true);
        }
    }
}
