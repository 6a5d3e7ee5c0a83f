/*
 * Carries a recipe index from the client and, on the server thread, crafts guard gear from the
 * stock of the blacksmith menu the sender has open. The handler first requires that menu, the
 * player's progression data, a villager from the menu and voevoda rights over that villager's
 * village. It then resolves the recipe, checks and consumes materials, and builds, marks and tiers
 * the result. Finally it hands the item over with a sound and an action-bar message; each failed
 * check ends the work early.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.village.GuardGearHelper;
import com.example.examplemod.village.GuardGearRecipes;
import com.example.examplemod.village.VillageManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: request that the blacksmith (currently open menu) craft the
 * guard-gear recipe at {@link #recipeIndex}.
 * The server validates the menu + voivoda relationship, materials, then consumes
 * them and gives the item to the player.
 */
public class BlacksmithCraftPacket {

    /**
     * Index into GuardGearRecipes; any int can arrive, and an index for which byIndex returns null
     * ends the handler without a message.
     */
    private final int recipeIndex;

    public BlacksmithCraftPacket(int recipeIndex) {
        this.recipeIndex = recipeIndex;
    }

    public static void encode(BlacksmithCraftPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.recipeIndex);
    }

    public static BlacksmithCraftPacket decode(FriendlyByteBuf buf) {
        return new BlacksmithCraftPacket(buf.readInt());
    }

    public static void handle(BlacksmithCraftPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Work is queued onto the server thread, while setPacketHandled below runs at once on the
        // network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Acts only when the sender's open container is the blacksmith menu, so a packet
            // arriving after the menu is closed does nothing.
            if (!(player.f_36096_ instanceof VillageBlacksmithMenu menu)) return;

            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                    .resolve().orElse(null);
            Villager smith = menu.getVillager(player);
            // Missing data, no villager and no voevoda rights all get the same yellow action-bar
            // message.
            if (data == null || smith == null
                    || !VillageManager.isVoevodaOfVillageAt((ServerLevel) player.m_9236_(), smith.m_20183_(), data)) {
                player.m_5661_(Component.m_237115_("message.pzc.blacksmith.voevoda")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return;
            }

            GuardGearRecipes.GuardRecipe recipe = GuardGearRecipes.byIndex(pkt.recipeIndex);
            if (recipe == null) return;

            // Re-check materials against the menu's current stock (never trust the client).
            List<ItemStack> stock = menu.stockItems();
            if (!recipe.hasMaterials(stock)) {
                player.m_5661_(Component.m_237115_("gui.pzc.blacksmith.no_materials")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Materials are consumed before the item is built, from the same stock list that was
            // just checked.
            recipe.consume(stock);
            ItemStack result = recipe.makeResult();
            // Marks the result as guard gear with the recipe level only if it is not already
            // marked; its tier is then set from that same level.
            if (!GuardGearHelper.isGuardGear(result)) {
                result = GuardGearHelper.markGuardGear(result, recipe.guardLevel);
            }
            TierManager.setTier(result, GuardGearRecipes.tierForGuardLevel(recipe.guardLevel));
            // The name is read before the inventory add, since adding can take items out of the
            // stack.
            Component name = result.m_41786_();
            // Whatever the inventory does not take is dropped at the player instead of being lost.
            if (!player.m_150109_().m_36054_(result)) {
                player.m_36176_(result, false);
            }

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11671_,
                    SoundSource.PLAYERS, 0.7f, 1.0f);
            player.m_5661_(Component.m_237110_("message.pzc.blacksmith.crafted",
                    name).m_130940_(ChatFormatting.GOLD), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
