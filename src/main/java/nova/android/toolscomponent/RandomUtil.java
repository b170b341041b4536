package nova.android.toolscomponent;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt needs a positive bound, so max must not be below min.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
