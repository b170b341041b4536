package android.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's display compositor behind screen captures: a capture of the display
 * gives a frame of the display's real size, in one colour, as no picture is shown here.
 */
@Implements(value = ScreenCapture.class, isInAndroidSdk = false)
public class ShadowScreenCapture {
    @Implementation
    protected static ScreenCapture.SynchronousScreenCaptureListener createSyncCaptureListener() {
        // The completion callback does nothing; getBuffer is overridden to hand back a buffer
        // directly.
        return new ScreenCapture.SynchronousScreenCaptureListener((buffer, status) -> { }) {
            @Override
            public ScreenCapture.ScreenshotHardwareBuffer getBuffer() {
                // No hardware buffer stands behind it (null), so only asBitmap is usable.
                return new ScreenCapture.ScreenshotHardwareBuffer(null, ColorSpace.get(ColorSpace.Named.SRGB),
                        false, false) {
                    @Override
                    public Bitmap asBitmap() {
                        Point size = new Point();
                        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay().getRealSize(size);
                        // Real size covers the whole display, so the frame matches the configured
                        // display resolution.
                        Bitmap frame = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
                        // Every pixel gets the same colour, so a test can compare any pixel
                        // against it.
                        frame.eraseColor(Color.rgb(0x20, 0x60, 0xC0));
                        return frame;
                    }
                };
            }
        };
    }
}
