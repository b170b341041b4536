/*
 * Contract for a float window that can show a colour and be cancelled.
 */
package nova.android.playcomponent.external.floatwindow;

import android.graphics.Rect;

public interface IFloatWindow {
    void showColor(int color, Rect rect);

    void cancel();
}
