// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.protocol.Packet;

// Tells a client to show particles at a point.
public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final ParticleOptions particle;
    private final boolean overrideLimiter;
    private final double x, y, z;
    private final float xDist, yDist, zDist, speed;
    private final int count;

    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                           float xDist, float yDist, float zDist, float speed, int count) {
        this.particle = particle;
        this.overrideLimiter = overrideLimiter;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.speed = speed;
        this.count = count;
    }

    // Host: the client's handling: count particles spread around the point by a gaussian of the
    // distances, each moving at a gaussian of the speed; with count 0, one moving along the
    // distances times the speed. The client's engine builds only kinds that are their own options.
    public void handle(Minecraft client) {
        if (client.f_91073_ == null || !(particle instanceof SimpleParticleType type)) return;
        var random = client.f_91073_.f_46441_;
        if (count == 0) {
            client.getParticleEngine().createParticle(type, type, client.f_91073_, x, y, z,
                    xDist * speed, yDist * speed, zDist * speed);
        }
        for (int i = 0; i < count; i++) {
            client.getParticleEngine().createParticle(type, type, client.f_91073_,
                    x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }
}
