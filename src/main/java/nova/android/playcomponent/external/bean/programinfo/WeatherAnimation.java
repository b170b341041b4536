/*
 * Carries two boolean display flags and an integer scroll speed as a fastjson bean. Each field's
 * ordinal fixes its position in serialized JSON, so scrollAsSingleLine is written first and speed
 * last. No rule linking the two flags is enforced here.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherAnimation {
    @JSONField(ordinal = 1)
    private boolean scrollAsSingleLine;

    @JSONField(ordinal = 2)
    private boolean oneLine;

    /**
     * Scroll speed
     */
    @JSONField(ordinal = 3)
    private int speed;

    public boolean isScrollAsSingleLine() {
        return scrollAsSingleLine;
    }

    public void setScrollAsSingleLine(boolean scrollAsSingleLine) {
        this.scrollAsSingleLine = scrollAsSingleLine;
    }

    public boolean isOneLine() {
        return oneLine;
    }

    public void setOneLine(boolean oneLine) {
        this.oneLine = oneLine;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
