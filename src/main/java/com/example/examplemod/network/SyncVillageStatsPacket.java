/*
 * Sends the client a list of village stat entries plus the index of the entry to show first, and
 * opens VillageStatsScreen with them. Entries are built through the fresh, saved or noData
 * factories, which copy values out of a VillageStatsSnapshot or fill in defaults. encode and
 * decode walk the same field sequence, so any added field must go into both at the same point. An
 * empty list clears the current screen instead of opening one.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.village.VillageStatsSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class SyncVillageStatsPacket {

    private final List<VillageData> villages;
    /**
     * Sent unshifted as the last value of the packet, after every entry, and handed to
     * VillageStatsScreen unchanged.
     */
    private final int currentIndex;

    public SyncVillageStatsPacket(List<VillageData> villages, int currentIndex) {
        this.villages = villages;
        this.currentIndex = currentIndex;
    }

    public List<VillageData> villages() {
        return villages;
    }

    public int currentIndex() {
        return currentIndex;
    }

    /**
     * One village entry. When hasData is false, only anchorKey, anchorX, anchorZ, nameIndex and
     * infected carry meaning; the rest hold the noData defaults.
     */
    public static class VillageData {
        public final String anchorKey;
        /**
         * Only X and Z of the anchor position are stored, so noData entries rebuilt by decode get
         * a position with Y 0.
         */
        public final int anchorX;
        public final int anchorZ;
        public final boolean hasData;
        /**
         * True only from the fresh factory and false from saved; decoded entries keep whatever
         * flag was sent.
         */
        public final boolean fresh;
        public final long day;
        public final long dayTime;
        public final int villagers;
        public final int warriors;
        public final int rangers;
        public final int unemployed;
        public final int children;
        public final int homeless;
        public final int blacksmiths;
        public final int headmen;
        public final int otherProfessions;
        public final int autoCrossbows;
        public final int spikeTraps;
        public final int dragonLamps;
        public final int guardKills;
        public final boolean bloodMoonActive;
        /**
         * noData sets -1. encode shifts the value by one and floors it at 0, so every negative
         * value reads back as -1.
         */
        public final int nightsUntil;
        public final int bloodMoonsSurvived;
        public final boolean infected;
        /**
         * Travels shifted by one: -1 is sent as 0 and 4 as 5.
         */
        public final int nameIndex;
        /**
         * After decode, this list can be shorter than the count that was sent, because unresolved
         * items are dropped.
         */
        public final List<Material> materials;
        public final List<Profession> professions;

        private VillageData(String anchorKey, int anchorX, int anchorZ, boolean hasData, boolean fresh,
                            long day, long dayTime,
                            int villagers, int warriors, int rangers, int unemployed, int children,
                            int homeless, int blacksmiths, int headmen, int otherProfessions, int autoCrossbows,
                            int spikeTraps, int dragonLamps, int guardKills, boolean bloodMoonActive,
                            int nightsUntil, int bloodMoonsSurvived, boolean infected, int nameIndex,
                            List<Material> materials, List<Profession> professions) {
            this.anchorKey = anchorKey;
            this.anchorX = anchorX;
            this.anchorZ = anchorZ;
            this.hasData = hasData;
            this.fresh = fresh;
            this.day = day;
            this.dayTime = dayTime;
            this.villagers = villagers;
            this.warriors = warriors;
            this.rangers = rangers;
            this.unemployed = unemployed;
            this.children = children;
            this.homeless = homeless;
            this.blacksmiths = blacksmiths;
            this.headmen = headmen;
            this.otherProfessions = otherProfessions;
            this.autoCrossbows = autoCrossbows;
            this.spikeTraps = spikeTraps;
            this.dragonLamps = dragonLamps;
            this.guardKills = guardKills;
            this.bloodMoonActive = bloodMoonActive;
            this.nightsUntil = nightsUntil;
            this.bloodMoonsSurvived = bloodMoonsSurvived;
            this.infected = infected;
            this.nameIndex = nameIndex;
            this.materials = materials;
            this.professions = professions;
        }

        /**
         * Marks the entry fresh. saved below is identical except that fresh is false; both report
         * hasData true.
         */
        public static VillageData fresh(String anchorKey, BlockPos anchorPos, VillageStatsSnapshot snap,
                                        boolean infected, int nameIndex) {
            return of(anchorKey, anchorPos, snap, true, infected, nameIndex);
        }

        public static VillageData saved(String anchorKey, BlockPos anchorPos, VillageStatsSnapshot snap,
                                        boolean infected, int nameIndex) {
            return of(anchorKey, anchorPos, snap, false, infected, nameIndex);
        }

        /**
         * Copies the snapshot's material and profession entries into new lists of this packet's
         * records and takes only X and Z from anchorPos; hasData is always true here.
         */
        private static VillageData of(String anchorKey, BlockPos anchorPos, VillageStatsSnapshot snap,
                                      boolean fresh, boolean infected, int nameIndex) {
            List<Material> mats = new ArrayList<>();
            for (VillageStatsSnapshot.MaterialEntry e : snap.materials()) {
                mats.add(new Material(e.item(), e.count()));
            }
            List<Profession> profs = new ArrayList<>();
            for (VillageStatsSnapshot.ProfessionEntry e : snap.otherProfessionsList()) {
                profs.add(new Profession(e.professionId(), e.count()));
            }
            return new VillageData(anchorKey, anchorPos.m_123341_(), anchorPos.m_123343_(), true, fresh, snap.day(), snap.dayTime(),
                    snap.villagers(), snap.warriors(), snap.rangers(), snap.unemployed(), snap.children(), snap.homeless(),
                    snap.blacksmiths(), snap.headmen(), snap.otherProfessions(), snap.autoCrossbows(),
                    snap.spikeTraps(), snap.dragonLamps(), snap.guardKills(),
                    snap.bloodMoonActive(), snap.nightsUntil(), snap.bloodMoonsSurvived(), infected, nameIndex, mats, profs);
        }

        /**
         * All counts are zero, nightsUntil is -1, and both lists are immutable empty lists; fresh
         * and hasData are false.
         */
        public static VillageData noData(String anchorKey, BlockPos anchorPos, boolean infected, int nameIndex) {
            return new VillageData(anchorKey, anchorPos.m_123341_(), anchorPos.m_123343_(),
                    false, false, 0L, 0L, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0,
                    false, -1, 0, infected, nameIndex, List.of(), List.of());
        }
    }

    /**
     * A Material's Item is sent as its registry id. A Profession keeps a plain string id and is
     * sent as text.
     */
    public record Material(Item item, int count) {}
    public record Profession(String id, int count) {}

    /**
     * The field order must match decode exactly. Entries without data stop right after the hasData
     * and infected flags.
     */
    public static void encode(SyncVillageStatsPacket msg, FriendlyByteBuf buf) {
        // The entry count comes first, so decode can size its list and loop exactly that many
        // times.
        buf.m_130130_(msg.villages.size());
        for (VillageData v : msg.villages) {
            // The per-entry wire order starts with key, X, Z, shifted name index, hasData and
            // infected; only after that do the data fields follow.
            buf.m_130070_(v.anchorKey);
            buf.writeInt(v.anchorX);
            buf.writeInt(v.anchorZ);
            // Shifted by one so that -1 (no name) fits in a VarInt
            buf.m_130130_(v.nameIndex + 1);
            buf.writeBoolean(v.hasData);
            buf.writeBoolean(v.infected);
            if (!v.hasData) continue;
            buf.writeBoolean(v.fresh);
            // day and dayTime stay fixed eight-byte longs, while the counts below go as VarInts,
            // which take fewer bytes for small values.
            buf.writeLong(v.day);
            buf.writeLong(v.dayTime);
            buf.m_130130_(v.villagers);
            buf.m_130130_(v.warriors);
            buf.m_130130_(v.rangers);
            buf.m_130130_(v.unemployed);
            buf.m_130130_(v.children);
            buf.m_130130_(v.homeless);
            buf.m_130130_(v.blacksmiths);
            buf.m_130130_(v.headmen);
            buf.m_130130_(v.otherProfessions);
            buf.m_130130_(v.autoCrossbows);
            buf.m_130130_(v.spikeTraps);
            buf.m_130130_(v.dragonLamps);
            buf.m_130130_(v.guardKills);
            buf.writeBoolean(v.bloodMoonActive);
            // Example: nightsUntil -1 is sent as 0 and 3 as 4, and decode subtracts 1. A value of
            // -7 is floored to 0, so it also decodes as -1.
            buf.m_130130_(Math.max(0, v.nightsUntil + 1));
            buf.m_130130_(v.bloodMoonsSurvived);
            buf.m_130130_(v.materials.size());
            for (Material m : v.materials) {
                // Items travel as registry ids, and decode looks each id back up in the same
                // registry.
                buf.m_130085_(BuiltInRegistries.f_257033_.m_7981_(m.item()));
                buf.m_130130_(m.count());
            }
            buf.m_130130_(v.professions.size());
            for (Profession p : v.professions) {
                buf.m_130070_(p.id());
                buf.m_130130_(p.count());
            }
        }
        // Written after all entries, so decode can read it only once every entry has been
        // consumed.
        buf.m_130130_(msg.currentIndex);
    }

    public static SyncVillageStatsPacket decode(FriendlyByteBuf buf) {
        // Reads must mirror encode step for step; one missing or extra read shifts every later
        // field.
        int n = buf.m_130242_();
        List<VillageData> villages = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String key = buf.m_130277_();
            int anchorX = buf.readInt();
            int anchorZ = buf.readInt();
            // Undoes the +1 shift: a wire value of 0 becomes -1.
            int nameIndex = buf.m_130242_() - 1;
            boolean hasData = buf.readBoolean();
            boolean infected = buf.readBoolean();
            // Entries without data end here, matching the early continue in encode.
            if (!hasData) {
                // Y is 0.
                villages.add(VillageData.noData(key, new BlockPos(anchorX, 0, anchorZ), infected, nameIndex));
                continue;
            }
            boolean fresh = buf.readBoolean();
            long day = buf.readLong();
            long dayTime = buf.readLong();
            int villagers = buf.m_130242_();
            int warriors = buf.m_130242_();
            int rangers = buf.m_130242_();
            int unemployed = buf.m_130242_();
            int children = buf.m_130242_();
            int homeless = buf.m_130242_();
            int blacksmiths = buf.m_130242_();
            int headmen = buf.m_130242_();
            int otherProfessions = buf.m_130242_();
            int autoCrossbows = buf.m_130242_();
            int spikeTraps = buf.m_130242_();
            int dragonLamps = buf.m_130242_();
            int guardKills = buf.m_130242_();
            boolean bloodMoonActive = buf.readBoolean();
            int nightsUntil = buf.m_130242_() - 1;
            int bloodMoonsSurvived = buf.m_130242_();
            int matCount = buf.m_130242_();
            List<Material> materials = new ArrayList<>(matCount);
            for (int j = 0; j < matCount; j++) {
                ResourceLocation id = buf.m_130281_();
                int count = buf.m_130242_();
                // An entry whose lookup gives Items.f_41852_ is skipped. Its count is still read
                // first, so the buffer stays aligned even when the list ends up shorter than
                // matCount.
                Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                if (item != Items.f_41852_) materials.add(new Material(item, count));
            }
            int profCount = buf.m_130242_();
            List<Profession> professions = new ArrayList<>(profCount);
            for (int j = 0; j < profCount; j++) {
                String profId = buf.m_130277_();
                int count = buf.m_130242_();
                professions.add(new Profession(profId, count));
            }
            // Decoded entries call the constructor directly with hasData true and keep the fresh
            // flag as sent.
            villages.add(new VillageData(key, anchorX, anchorZ, true, fresh, day, dayTime, villagers, warriors, rangers,
                    unemployed, children, homeless, blacksmiths, headmen, otherProfessions,
                    autoCrossbows, spikeTraps, dragonLamps, guardKills,
                    bloodMoonActive, nightsUntil, bloodMoonsSurvived, infected, nameIndex, materials, professions));
        }
        int currentIndex = buf.m_130242_();
        return new SyncVillageStatsPacket(villages, currentIndex);
    }

    public static void handle(SyncVillageStatsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued by the network context, and then scheduled again with mc.execute
        // before the screen is touched.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            mc.execute(() -> {
                // With no villages there is nothing to show, so null is passed to m_91152_ instead
                // of a new screen.
                if (msg.villages.isEmpty()) {
                    mc.m_91152_(null);
                    return;
                }
                mc.m_91152_(new VillageStatsScreen(msg.villages, msg.currentIndex));
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
