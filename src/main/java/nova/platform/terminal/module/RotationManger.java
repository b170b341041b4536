/*
 * Singleton helpers that adapt content to a rotation code from 0 to 3: one places a play rectangle
 * inside the current window, the other returns a rotated copy of a bitmap.
 */
package nova.platform.terminal.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import nova.android.toolscomponent.android.BitmapUtil;
import nova.publ.util.ResolutionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RotationManger {

    private static volatile RotationManger rotationManger;
    private static Logger logger = LoggerFactory.getLogger("RotationManger");

    private RotationManger() {
    }

    public static RotationManger getInstatnce() {
        if (rotationManger == null) {
            synchronized (RotationManger.class) {
                if (rotationManger == null) {
                    rotationManger = new RotationManger();
                }
            }
        }
        return rotationManger;
    }

    /**
     * Keeps the play size and moves only the origin: 1 aligns the rectangle to the bottom edge, 2
     * to the bottom-right corner and 3 to the right edge, while 0 or any other code leaves it at
     * 0,0. With a 1920x1080 window and an 800x600 play area, code 2 gives left 1120 and top 480.
     */
    public Rect getRotationPlayRect(Context context, Rect playRect, int rotation) {
        Rect rect = new Rect(0, 0, playRect.width(), playRect.height());
        if (rotation != 0) {
            Point point = ResolutionUtil.getCurrentWindow(context);
            int left = 0;
            int top = 0;
            switch (rotation) {
                case 1:
                    top = point.y - playRect.height();
                    break;
                case 2:
                    left = point.x - playRect.width();
                    top = point.y - playRect.height();
                    break;
                case 3:
                    left = point.x - playRect.width();
                    break;
                default:
                    break;
            }

            rect.offsetTo(left, top);
        }
        return rect;
    }

    /**
     * Codes 1, 2 and 3 turn the bitmap by -90, 180 and 90 degrees through BitmapUtil.cloneRotated;
     * any other code returns the same bitmap object it was given.
     */
    public Bitmap getRotaionBitmap(Bitmap originBitmap, int rotation) {
        Bitmap bitmap = originBitmap;
        switch (rotation) {
            case 1:
                bitmap = BitmapUtil.cloneRotated(originBitmap, -90);
                break;
            case 2:
                bitmap = BitmapUtil.cloneRotated(originBitmap, 180);
                break;
            case 3:
                bitmap = BitmapUtil.cloneRotated(originBitmap, 90);
                break;
            default:
                break;
        }
        return bitmap;
    }

}
