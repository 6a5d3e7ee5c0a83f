/*
 * Round-trips one sample of each network message. Each sample goes through its static
 * encode(message, buf), and the bytes are copied into a fresh buffer and passed to its static
 * decode(buf). The test checks that decode reads every byte and no more, and that re-encoding the
 * decoded message gives the same bytes. At the end, the set of sampled classes must equal the
 * channel's registered message types. A registered message with no sample, or a sample of an
 * unregistered class, fails the test.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.network.SyncVillageStatsPacket.VillageData;
import com.example.examplemod.village.VillageStatsSnapshot;
import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J01: every message PacketHandler registers decodes what its encoder writes, and no more. */
class PacketCodecTest {
    @Test
    void everyRegisteredMessageDecodesWhatItEncodes() throws Exception {
        ExampleHost.start();
        // Every snapshot field gets a distinct value from 1 to 19. A field decoded into the wrong
        // place therefore changes the re-encoded bytes.
        VillageStatsSnapshot snap = new VillageStatsSnapshot(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, true, 14, 15, 16L, 17L,
                List.of(new VillageStatsSnapshot.MaterialEntry(Items.f_42416_, 18)),
                List.of(new VillageStatsSnapshot.ProfessionEntry("minecraft:farmer", 19)));
        // Samples use non-default values (true flags, negative coordinates, -1, several list
        // entries), so a field that is skipped or misread shows up as different bytes.
        List<Object> samples = List.of(
                new ScaleSyncPacket(7, 1.5f), new ProgressionSyncPacket(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, true),
                new DashRequestPacket(), new DoubleJumpRequestPacket(), new AccuracyDoubleShotTogglePacket(),
                new VitalityShoutRequestPacket(), new AnimalHusbandryWhistleRequestPacket(),
                new ThreatSyncPacket(42.5f, 1, 3), new ThreatDataRequestPacket(), new MiningLanternTogglePacket(),
                new VeinMinerStatePacket(true), new MinerMagnetTogglePacket(), new OreScannerRequestPacket(),
                new EnderZombieSyncPacket(new int[] {3, 5}), new ZombieWardenSyncPacket(new int[] {8}),
                new GuardianSyncPacket(new int[] {9, 10}), new LichSyncPacket(new int[] {11}),
                new DragonThreatPacket(), new ZombiePhantomSyncPacket(new int[] {12, 13, 14}),
                new RequestVillageStatsPacket(),
                new SyncVillageStatsPacket(List.of(VillageData.noData("a", new BlockPos(1, 2, 3), true, 4),
                        VillageData.fresh("b", new BlockPos(-5, 6, -7), snap, false, -1)), 1),
                new TrainGuardPacket(9, true), new BlacksmithCraftPacket(2), new StartBuildingPacket(1),
                new BloodMoonSyncPacket(true), new HeadmanQuestPacket(17),
                new SignMaterialsRequestPacket(ConstructionSignItem.Kind.SMITHY),
                new SignMaterialsPacket(ConstructionSignItem.Kind.SMITHY,
                        List.of(new ItemStack(Items.f_42416_, 5), new ItemStack(Items.f_42594_, 12))),
                new VillageZoneTogglePacket(), new BloodMoonTestPacket(), new DeleteVillageSlotPacket("1_2_3"),
                new RequestVillageTeleportPacket("4_5_6"), new VillageNamePacket(5));

        Set<Class<?>> covered = new HashSet<>();
        for (Object message : samples) {
            byte[] wire = encode(message);
            FriendlyByteBuf buf = new FriendlyByteBuf();
            // Copying into a fresh buffer means decode sees exactly the bytes encode wrote and
            // nothing else.
            for (byte b : wire) buf.writeByte(b);
            // decode is looked up as a static method and invoked with a null receiver. A message
            // class without it throws here and fails the test.
            Object decoded = message.getClass().getMethod("decode", FriendlyByteBuf.class).invoke(null, buf);
            String name = message.getClass().getSimpleName();
            assertEquals(0, buf.readableBytes(), name + " leaves bytes unread");
            // Comparing re-encoded bytes avoids relying on equals in the message classes. A
            // decoded message that loses or changes a field encodes differently.
            assertArrayEquals(wire, encode(decoded), name + " decodes to another message");
            covered.add(message.getClass());
        }
        // Set equality, so two samples of one class count once, and the registered types must
        // match the sampled classes exactly.
        assertEquals(PacketHandler.CHANNEL.messageTypes(), covered);
    }

    private static byte[] encode(Object message) throws Exception {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The first parameter type is the message's own class, so encode must be declared with
        // exactly that type.
        message.getClass().getMethod("encode", message.getClass(), FriendlyByteBuf.class).invoke(null, message, buf);
        // Drains every readable byte into the array in write order.
        byte[] out = new byte[buf.readableBytes()];
        for (int i = 0; i < out.length; i++) out[i] = buf.readByte();
        return out;
    }
}
