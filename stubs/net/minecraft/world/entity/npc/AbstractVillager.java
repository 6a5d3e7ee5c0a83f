// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob {
    private Player tradingPlayer;
    private MerchantOffers offers;

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    // getOffers(): the villager's trades, made empty on first use (the stand-in has no trade tables).
    public MerchantOffers m_6616_() {
        if (offers == null) offers = new MerchantOffers();
        return offers;
    }

    // getTradingPlayer(): the player trading with this villager, or null.
    public Player m_7962_() {
        return tradingPlayer;
    }

    // Host: starts (player) or ends (null) a trade.
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }
}
