/*
 * Runs the client-side visuals once in the host. The test builds every registered entity renderer
 * and draws one entity of each type, renders the two block entities, and renders the dragon lamp
 * item in every display context, then checks that the pose stack is balanced. It then follows
 * three server-to-client paths: an infected village's green smoke particle must appear, fade and
 * rise until it dies. A village-name packet must put that name into the rendered GUI. A blood-moon
 * sync packet must tint the fog's red only at night.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.example.examplemod.block.DragonLampBlockEntity;
import com.example.examplemod.block.ScarecrowBlockEntity;
import com.example.examplemod.client.particle.GreenSmokeParticle;
import com.example.examplemod.network.BloodMoonSyncPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.VillageNamePacket;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageNames;
import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** J38: every registered renderer, the particle provider and the overlays build and run once under the stand-in. */
class ClientVisualsTest {
    /**
     * Field initialisers run for each test instance, so this test gets a host of its own.
     */
    final ExampleHost host = ExampleHost.start();
    final MultiBufferSource buffer = new MultiBufferSource() {};

    @Test
    @SuppressWarnings("unchecked")
    void renderersParticlesAndOverlaysRunOnce() throws InterruptedException {
        BlockPos c = TestRegion.enter(host, 96);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(host.client.m_167973_(), new ModelManager());
        Map<EntityType<?>, EntityRendererProvider<?>> entities = host.renderers.getEntityRenderers();
        // Exactly nine entity renderer providers are expected, so registering or removing one
        // means changing this count.
        assertEquals(9, entities.size());
        PoseStack pose = new PoseStack();
        // For each entity type, builds the renderer from its provider, creates an entity of that
        // type in the overworld, and renders it once. An error thrown by any renderer fails the
        // test.
        entities.forEach((type, provider) -> {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) provider.m_174009_(context);
            Entity entity = type.m_20615_(host.overworld);
            renderer.m_7392_(entity, 0, 0, pose, buffer, 0xF000F0);
        });
        List<BlockEntity> blocks = List.of(
                new DragonLampBlockEntity(BlockPos.f_121853_, ModBlocks.DRAGON_LAMP_BLOCK.get().m_49966_()),
                new ScarecrowBlockEntity(BlockPos.f_121853_, ModBlocks.SCARECROW_BLOCK.get().m_49966_()));
        // Both block entities sit at the origin position. Each render call must return true, and
        // the block entity's `toString` names the one that failed.
        for (BlockEntity be : blocks) assertTrue(host.client.m_167982_().m_112272_(be, pose, buffer, 0xF000F0, 0), be.toString());
        ItemStack lamp = new ItemStack(ModItems.DRAGON_LAMP_ITEM.get());
        IClientItemExtensions[] ext = new IClientItemExtensions[1];
        // `initializeClient` hands the extensions to a consumer. The one-element array lets the
        // lambda store them where the loop below can reach them.
        lamp.m_41720_().initializeClient(e -> ext[0] = e);
        for (ItemDisplayContext where : ItemDisplayContext.values()) ext[0].getCustomRenderer().m_108829_(lamp, where, pose, buffer, 0xF000F0, 0);
        // A new pose stack holds one base entry, so a depth of 1 shows that no renderer left a
        // push unpopped.
        assertEquals(1, pose.depth(), "every push was popped");

        // A fallen village's green smoke, sent by the server, reaches the client's particle engine.
        BloodMoonVillageData.get(host.overworld).markInfected(c);
        // The particle list is cleared first, so any green smoke found afterwards can only come
        // from this infection.
        host.client.getParticleEngine().particles.clear();
        host.tick(20);
        Particle smoke = host.client.getParticleEngine().particles.stream().filter(p -> p instanceof GreenSmokeParticle)
                .findFirst().orElseThrow();
        float alpha = smoke.getAlpha();
        double y = smoke.getY();
        // The engine ticks at most 150 times and stops early once the smoke is no longer alive.
        for (int i = 0; i < 150 && smoke.m_107276_(); i++) host.client.getParticleEngine().tick();
        assertFalse(smoke.m_107276_(), "the smoke dies");
        assertTrue(smoke.getAlpha() < alpha && smoke.getY() > y, "faded as it rose");

        // Sends the name with index 3 to the player. The strings drawn by the GUI must then
        // include that name's text.
        VillageNamePacket.show(host.player, 3);
        Thread.sleep(100); // past the start of the fade-in
        host.client.m_91152_(null);
        assertTrue(host.renderGui().strings.contains(VillageNames.name(3).getString()));

        // The client's clock follows the server's ticks.
        long time = host.overworld.m_46468_();
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new BloodMoonSyncPacket(true));
        try {
            host.overworld.setDayTime(6000);
            host.tick(1);
            // Day time 6000 is daytime, so even with the blood moon flag on the fog's red must
            // stay at 1.
            assertEquals(1.0f, fogRed(), 1e-6, "a blood moon tints only the night");
            host.overworld.setDayTime(24000 * 3 + 13000);
            host.tick(1);
            // Day time 13000 on day 3 is night, and the expected red moves 45% of the way from 1.0
            // toward 0.5: 1.0 - 0.5 × 0.45 = 0.775.
            assertEquals(1.0f + (0.5f - 1.0f) * 0.45f, fogRed(), 1e-6);
        } finally {
            // The time and the client's blood moon flag are restored even if an assertion fails,
            // so later tests see ordinary fog.
            host.overworld.setDayTime(time);
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new BloodMoonSyncPacket(false));
        }
    }

    private float fogRed() {
        // Posts a fresh fog event and reads back whatever red value the listeners on the bus leave
        // in it.
        ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(0, 1, 1, 1);
        MinecraftForge.EVENT_BUS.post(fog);
        return fog.getRed();
    }
}
