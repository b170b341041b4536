package nova.platform.terminal.hw.com;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libvfsdev, the JNI driver under VfsDev, and for the device nodes it opens. A node
 * /dev/x is the host file {@link #node}(/dev/x) and is read, written and seeked as a file; it
 * cannot be opened while that file does not exist. /dev/spi_misc is the FPGA's SPI port over a
 * 64 KiB register image: a read frame (0x43, address high, address low, 0, data...) is filled
 * from the image in place, a write frame (0x45, address high, address low, data..., 0) is stored.
 */
@Implements(VfsDev.class)
public class ShadowVfsDev {
    /**
     * The path is relative to the working directory of the test run.
     */
    public static final File ROOT = new File("target/device");
    private static final String SPI = "/dev/spi_misc";
    /**
     * The register image is static, so every instance shares it; it is accessed under its own
     * lock.
     */
    private static final byte[] FPGA = new byte[0x10000];

    private RandomAccessFile file;
    private boolean spi;

    public static File node(String path) {
        return new File(ROOT, path);
    }

    @Implementation
    protected long _newInstance() {
        // Any handle will do, because no method here reads obj.
        return 1;
    }

    @Implementation
    protected int _deleteInstance(long obj) {
        return 0;
    }

    @Implementation
    protected int _open(long obj, String path, int flags) {
        // The SPI port opens even though no host file backs it.
        spi = SPI.equals(path);
        if (spi) {
            return 0;
        }
        try {
            // Only an existing regular file opens. The check keeps "rw" from creating a node.
            file = node(path).isFile() ? new RandomAccessFile(node(path), "rw") : null;
        } catch (IOException e) {
            file = null;
        }
        return file == null ? -1 : 0;
    }

    @Implementation
    protected int _close(long obj) {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            return -1;
        }
        // Clearing the file makes later reads, writes and seeks return -1.
        file = null;
        return 0;
    }

    @Implementation
    protected int _read(long obj, byte[] buffer, int length) {
        if (spi) {
            synchronized (FPGA) {
                // The address is big-endian in bytes 1 and 2: 0x12, 0x34 gives 0x1234.
                int address = (buffer[1] & 0xFF) << 8 | buffer[2] & 0xFF;
                // Data starts at byte 4 and wraps at 64 KiB: from address 0xFFFF, the bytes come
                // from 0xFFFF and then 0x0000.
                for (int i = 4; i < length; i++) {
                    buffer[i] = FPGA[(address + i - 4) & 0xFFFF];
                }
            }
            // The whole frame length, header included, is reported as read.
            return length;
        }
        try {
            return file == null ? -1 : file.read(buffer, 0, length);
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected int _write(long obj, byte[] buffer, int length) {
        if (spi) {
            synchronized (FPGA) {
                int address = (buffer[1] & 0xFF) << 8 | buffer[2] & 0xFF;
                // Data is bytes 3 to length-2; the trailing byte is not stored.
                for (int i = 3; i < length - 1; i++) {
                    FPGA[(address + i - 3) & 0xFFFF] = buffer[i];
                }
            }
            return length;
        }
        try {
            if (file == null) {
                return -1;
            }
            file.write(buffer, 0, length);
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected long _seek(long obj, long offset, int origin) {
        try {
            if (file == null) {
                return -1;
            }
            // Origin 0 counts from the start, 1 from the current position, and any other value
            // from the end.
            file.seek(origin == 0 ? offset : origin == 1 ? file.getFilePointer() + offset : file.length() + offset);
            return file.getFilePointer();
        } catch (IOException e) {
            return -1;
        }
    }
}
