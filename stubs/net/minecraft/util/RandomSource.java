// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

// A source of random numbers.
public interface RandomSource {
    // Host: a source seeded with the given value (same seed, same numbers).
    static RandomSource create(long seed) {
        return new JavaRandom(new Random(seed));
    }

    // Host: a source with a random seed.
    static RandomSource create() {
        return new JavaRandom(new Random());
    }

    boolean m_188499_();      // nextBoolean
    double m_188500_();       // nextDouble in [0, 1)
    float m_188501_();        // nextFloat in [0, 1)
    int m_188503_(int bound); // nextInt in [0, bound)
    long m_188505_();         // nextLong
    double nextGaussian();    // Host: nextGaussian, mean 0 and deviation 1

    // nextInt(origin, bound): origin inclusive, bound exclusive
    default int m_216339_(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + m_188503_(bound - origin);
    }

    // The java.util.Random backed source.
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
