package nova.platform.terminal.revise;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Turns a calibration coefficient file into the frames that the fast upload shows on the screen,
 * where the receiving cards read them back from the video signal. The file is cut into 32 frames
 * of width x height pixels, one after the other; each pixel carries three coefficient bytes as its
 * red, green and blue. What the file lacks at its end is shown black.
 */
public class ReviseUpload {
    private static final int FRAME_COUNT = 32;
    private static final int BYTES_PER_PIXEL = 3;

    public static int[] getImageDataFromCoefFile(String path, int index, int width, int height) {
        int[] pixels = new int[width * height];
        if (index < 0 || index >= FRAME_COUNT) {
            return pixels;
        }
        byte[] frame = new byte[pixels.length * BYTES_PER_PIXEL];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long start = (long) index * frame.length;
            if (start < file.length()) {
                file.seek(start);
                file.readFully(frame, 0, (int) Math.min(frame.length, file.length() - start));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < pixels.length; i++) {
            int offset = i * BYTES_PER_PIXEL;
            pixels[i] = 0xFF000000 | (frame[offset] & 0xFF) << 16 | (frame[offset + 1] & 0xFF) << 8
                    | (frame[offset + 2] & 0xFF);
        }
        return pixels;
    }

    /**
     * The frame's pixels live on the Java heap: nothing is held once the caller lets go of them.
     */
    public static void releaseImageData(int[] imageData) {
    }
}
