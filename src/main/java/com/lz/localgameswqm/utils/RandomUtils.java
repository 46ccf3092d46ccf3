package com.lz.localgameswqm.utils;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * A uniformly random int in [min, max], both bounds included; min when max <= min.
     */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
