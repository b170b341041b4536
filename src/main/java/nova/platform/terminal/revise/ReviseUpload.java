package nova.platform.terminal.revise;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Turns a calibration coefficient file into the frames of a fast upload over the video input: the
 * file is cut into consecutive frames of width x height pixels, each pixel carrying three bytes of
 * the file as its red, green and blue; what lies past the end of the file is black.
 */
public class ReviseUpload {

    private static final int BYTES_PER_PIXEL = 3;

    /**
     * The opaque ARGB pixels of frame index, or null when the file can't be read.
     */
    public static int[] getImageDataFromCoefFile(String url, int index, int width, int height) {
        // Starts all zero, which is what makes missing bytes black.
        int[] pixels = new int[width * height];
        byte[] bytes = new byte[pixels.length * BYTES_PER_PIXEL];
        try (RandomAccessFile file = new RandomAccessFile(url, "r")) {
            // Computed in long, so a large index times the frame size does not overflow int.
            long offset = (long) index * bytes.length;
            // A frame that starts past the end of the file stays all black.
            if (offset < file.length()) {
                file.seek(offset);
                // Only the remaining bytes of a short last frame are read. E.g. a 2x2 frame needs
                // 12 bytes, so a 20-byte file gives frame 1 only 8.
                file.readFully(bytes, 0, (int) Math.min(bytes.length, file.length() - offset));
            }
        } catch (IOException e) {
            return null;
        }
        for (int i = 0; i < pixels.length; i++) {
            int b = i * BYTES_PER_PIXEL;
            // Alpha 0xff makes the pixel opaque. Each & 0xff stops a byte from sign-extending.
            pixels[i] = 0xff000000 | (bytes[b] & 0xff) << 16 | (bytes[b + 1] & 0xff) << 8 | (bytes[b + 2] & 0xff);
        }
        return pixels;
    }

    /**
     * The frame's pixels are ordinary Java memory, so there is nothing to free.
     */
    public static void releaseImageData(int[] data) {
    }
}
