package nova.platform.terminal.hw.fpga;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for /system/lib/libfpga_update.so and the FPGA program it loads: an update keeps the
 * program's image (and answers its length), the header read gives the image's first bytes
 * (nothing, 0, while no program is loaded).
 */
@Implements(FpgaUpdater.class)
public class ShadowFpgaUpdater {
    /**
     * Shared by every instance and held between calls. Both the update and the header read guard
     * it with the class lock.
     */
    private static byte[] image = new byte[0];

    /**
     * Replaces FpgaUpdater's static initializer, so no native library loads; mloaded is set to
     * true in its place.
     */
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(FpgaUpdater.class, "mloaded", true);
    }

    @Implementation
    protected long _newInstance() {
        return 1;
    }

    @Implementation
    protected int _deleteInstance(long instance) {
        return 0;
    }

    @Implementation
    protected int _update(long instance, byte[] data, int length) {
        synchronized (ShadowFpgaUpdater.class) {
            // Keeps exactly length bytes. A length beyond data pads with zeros, and a negative one
            // throws.
            image = Arrays.copyOf(data, length);
        }
        return length;
    }

    @Implementation
    protected int _readHeader(long instance, byte[] data, int length) {
        synchronized (ShadowFpgaUpdater.class) {
            // Reads at most what the last update kept: after a 3-byte update, a 64-byte read fills
            // 3 bytes and returns 3.
            int count = Math.min(length, image.length);
            System.arraycopy(image, 0, data, 0, count);
            return count;
        }
    }
}
