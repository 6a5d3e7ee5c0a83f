/*
 * Handles a client request, sent from the headman menu, to make the player the voevoda of the
 * villager's village. handle checks again on the server that the open menu belongs to the villager
 * id that was sent, that this villager is a headman, that slot 0 holds an ominous banner and that
 * the player can take another title. It then counts the lamps in the lamp slots against one per
 * building cluster plus one. Only when every check passes does it consume the banner and lamps,
 * record the village in the player's progression data, name the village and place the lamps.
 * placeQuestLamps uses findLampSpot for the cluster lamps and findBellLampSpot for the extra lamp
 * at the anchor, and registers each lamp with VillageLampData.
 */
package com.example.examplemod.network;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageNames;
import com.example.examplemod.village.VillageSavedData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraftforge.network.NetworkEvent;

/**
 * Vecākā uzdevums: slotā 0 ir draudīgais karogs, slotos 1-3 ir lampas.
 * Viena lampa katram POI klasterim un vēl viena pie zvana.
 */
public class HeadmanQuestPacket {

    /** Maksimālais vojevodas ciematu skaits vienam spēlētājam. */
    private static final int MAX_VOEVODA_VILLAGES = 5;

    /**
     * Entity id of the villager the client believes it is talking to; it is compared with the
     * menu's villager, so a stale or mismatched id is ignored.
     */
    private final int villagerId;

    public HeadmanQuestPacket(int villagerId) { this.villagerId = villagerId; }

    /**
     * The wire format is one int, and decode must read exactly what encode writes.
     */
    public static void encode(HeadmanQuestPacket p, FriendlyByteBuf buf) { buf.writeInt(p.villagerId); }

    public static HeadmanQuestPacket decode(FriendlyByteBuf buf) {
        return new HeadmanQuestPacket(buf.readInt());
    }

    /**
     * Runs on the network thread and moves all game-state work to the server thread through
     * enqueueWork. Each failed check returns, silently or with a chat message, before any slot is
     * touched.
     */
    public static void handle(HeadmanQuestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The player must still have a HeadmanMenu open, which ties the request to the menu
            // whose slots are about to be consumed.
            if (!(player.f_36096_ instanceof HeadmanMenu menu)) return;
            Villager villager = menu.getVillager(player);
            // Drops the request if the menu's villager is gone or differs from the id the client
            // sent.
            if (villager == null || villager.m_19879_() != packet.villagerId) return;
            if (!VillageManager.isHeadman(villager)) return;
            // Slotā 0 jābūt draudīgajam karogam (pārbauda servera pusē).
            if (!HeadmanMenu.isOminousBanner(menu.m_38853_(HeadmanMenu.SLOT_BANNER).m_7993_())) return;
            // Titles are stored in the progression capability, so a player without it cannot take
            // one and the request is dropped.
            var cap = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve();
            if (cap.isEmpty()) return;
            PlayerProgressionData data = cap.get();
            ServerLevel level = (ServerLevel) villager.m_9236_();
            // The anchor identifies the village. It keys the title in progression data and the
            // name in VillageSavedData, and it is where the bell lamp is placed.
            BlockPos anchor = VillageManager.getVillageAnchor(level, villager.m_20183_());
            // Bez enkura ciemats nav atrasts.
            if (anchor == null) return;
            // Already holding the title for this village stops the request here, before anything
            // is counted or consumed.
            if (VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) {
                player.m_213846_(Component.m_237115_("message.pzc.headman.already")
                        .m_130940_(ChatFormatting.YELLOW));
                return;
            }
            // Titulu ierobežojums vienam spēlētājam.
            if (data.getVoevodaVillages().size() >= MAX_VOEVODA_VILLAGES) {
                // With MAX_VOEVODA_VILLAGES at 5, a player who already holds 5 titles is refused.
                player.m_213846_(Component.m_237115_("message.pzc.headman.voevoda_limit")
                        .m_130940_(ChatFormatting.YELLOW));
                return;
            }
            // Prasības: viena lampa katram POI klasterim + viena pie zvana =
            // clusters.size() + 1 lampas, un tieši šis skaits tiek iztērēts.
            VillageManager.VillageZone zone = VillageManager.getVillageZone(level, villager.m_20183_());
            // Without a village zone there are no clusters, so the requirement falls to the single
            // bell lamp.
            List<List<BlockPos>> clusters = zone != null
                    ? VillageManager.getBuildingClusters(level, zone) : List.<List<BlockPos>>of();
            int required = clusters.size() + 1;
            int lampsHeld = 0;
            for (int i = HeadmanMenu.SLOT_LAMPS_FIRST; i <= HeadmanMenu.SLOT_LAMPS_LAST; i++)
                lampsHeld += menu.m_38853_(i).m_7993_().m_41613_();
            // Example: 3 clusters give required 4. Slots holding 3, 0 and 5 lamps give lampsHeld
            // 8, which passes. With only 2 lamps, the message would report 2 missing.
            if (lampsHeld < required) {
                player.m_213846_(Component.m_237110_("message.pzc.headman.need_lamps",
                        required - lampsHeld).m_130940_(ChatFormatting.YELLOW));
                return;
            }
            // Iztērē karogu un vajadzīgās lampas no slotiem 1-3.
            menu.m_38853_(HeadmanMenu.SLOT_BANNER).m_6201_(1);
            int left = required;
            // Takes from the lamp slots in order until left reaches 0, which the sum check above
            // guarantees. In the example, slot 1 gives 3, the empty slot 2 is skipped and slot 3
            // gives 1, leaving 4 there.
            for (int i = HeadmanMenu.SLOT_LAMPS_FIRST; i <= HeadmanMenu.SLOT_LAMPS_LAST && left > 0; i++) {
                ItemStack lamps = menu.m_38853_(i).m_7993_();
                int take = Math.min(left, lamps.m_41613_());
                if (take > 0) { menu.m_38853_(i).m_6201_(take); left -= take; }
            }
            // The title is keyed by the dimension id string and the anchor, so equal positions in
            // different dimensions count as different villages.
            data.addVoevodaVillage(level.m_46472_().m_135782_().toString(), anchor);
            // Ciematam piešķir vārdu.
            int nameIndex = VillageSavedData.get(level).assignName(
                    VillageSavedData.anchorKey(anchor), level.m_213780_());
            // The name index comes from VillageSavedData under the anchor key, the same key the
            // stats packet later reads with getNameIndex.
            player.m_213846_(Component.m_237110_("message.pzc.headman.voevoda_named",
                    VillageNames.name(nameIndex)).m_130940_(ChatFormatting.GOLD));

            // Lamps are placed last, after the items are consumed and the title is recorded.
            placeQuestLamps(level, zone, clusters, anchor);
            player.m_213846_(Component.m_237115_("message.pzc.headman.lamps_placed")
                    .m_130940_(ChatFormatting.GOLD));
        });
        // Marks the packet handled at once; the queued work runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }

    private static void placeQuestLamps(ServerLevel level, VillageManager.VillageZone zone,
                                        List<List<BlockPos>> clusters, BlockPos anchor) {
        // Gathers the POI positions of every cluster, so that findLampSpot never picks a block
        // belonging to any cluster, not just its own.
        Set<BlockPos> poiBlocks = new HashSet<>();
        for (List<BlockPos> c : clusters) poiBlocks.addAll(c);

        // Katram POI klasterim lampa blakus tā pirmajam blokam; rādiuss 32–48 atkarībā no klastera izmēra.
        for (List<BlockPos> cluster : clusters) {
            BlockPos lamp = findLampSpot(level, cluster.get(0), poiBlocks);
            // A cluster whose first block has no acceptable neighbour gets no lamp and no zone.
            if (lamp == null) continue;
            level.m_46597_(lamp, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_());
            double maxDist2 = 0;
            // Squared distance from the lamp to the farthest block of its cluster.
            for (BlockPos p : cluster) maxDist2 = Math.max(maxDist2, lamp.m_123331_(p));
            // The radius is that distance rounded up plus 10, then clamped between MIN_ZONE_RADIUS
            // and MAX_ZONE_RADIUS. For example, a farthest squared distance of 400 gives 20 + 10 =
            // 30 before clamping.
            int radius = (int) Math.min(VillageLampData.MAX_ZONE_RADIUS,
                    Math.max(VillageLampData.MIN_ZONE_RADIUS, Math.ceil(Math.sqrt(maxDist2)) + 10));
            VillageLampData.get(level).register(level, lamp, anchor, radius);
        }

        // Viena lampa pie zvana ar rādiusu 32.
        BlockPos bellLamp = findBellLampSpot(level, anchor);
        // findBellLampSpot never returns null, so the bell lamp is always placed; it gets a fixed
        // radius of 32 instead of a computed one.
        level.m_46597_(bellLamp, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_());
        VillageLampData.get(level).register(level, bellLamp, anchor, 32);
    }

    /** Pirmais ciets kaimiņbloks (zem, virs, sānos), kas nav POI, bloka entītija, durvis vai lampa. */
    private static BlockPos findLampSpot(ServerLevel level, BlockPos cluster, Set<BlockPos> poiBlocks) {
        // Checks below, then above, then the four horizontal neighbours in this order; the first
        // acceptable one wins.
        BlockPos[] candidates = {
                cluster.m_7495_(), cluster.m_7494_(),
                cluster.m_122012_(), cluster.m_122019_(), cluster.m_122024_(), cluster.m_122029_()
        };
        for (BlockPos p : candidates) {
            if (poiBlocks.contains(p)) continue;
            BlockState s = level.m_8055_(p);
            // The lamp is set at the returned position itself. Air, replaceable blocks, block
            // entities, doors and existing lamps are therefore never overwritten.
            if (!s.m_60795_() && !s.m_278721_()
                    && !(s.m_60734_() instanceof EntityBlock) && !(s.m_60734_() instanceof DoorBlock)
                    && !(s.m_60734_() instanceof SacredLampBlock)) return p;
        }
        return null;
    }

    /** Vieta lampai pie zvana: sienas zvanam bloks, pie kura tas piestiprināts, citādi virs zvana. */
    private static BlockPos findBellLampSpot(ServerLevel level, BlockPos bell) {
        BlockState bellState = level.m_8055_(bell);
        // If the anchor block is not a bell, the lamp goes directly above it. Ceiling and floor
        // bells also end up above.
        if (!(bellState.m_60734_() instanceof BellBlock)) return bell.m_7494_();
        BellAttachType attach = bellState.m_61143_(BellBlock.f_49680_);
        if (attach == BellAttachType.CEILING) return bell.m_7494_();
        if (attach == BellAttachType.SINGLE_WALL || attach == BellAttachType.DOUBLE_WALL) {
            // Sienas zvanam – bloks, pie kura tas piestiprināts.
            Direction facing = bellState.m_61143_(BellBlock.f_49679_);
            // For a wall bell, the block one step along its facing is tried first.
            BlockPos behind = bell.m_121945_(facing);
            if (isWallLike(level, behind)) return behind;
            // A double wall bell hangs between two blocks, so the opposite side is a second
            // candidate.
            if (attach == BellAttachType.DOUBLE_WALL) {
                BlockPos other = bell.m_121945_(facing.m_122424_());
                if (isWallLike(level, other)) return other;
            }
            return behind; // Arī ja tur nav cieta bloka.
        }
        return bell.m_7494_();
    }

    /** Ciets bloks: nav gaiss, nav aizvietojams un nav bloka entītija. */
    private static boolean isWallLike(ServerLevel level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        // Unlike findLampSpot, this check does not exclude doors or existing lamps.
        return !s.m_60795_() && !s.m_278721_() && !(s.m_60734_() instanceof EntityBlock);
    }
}
