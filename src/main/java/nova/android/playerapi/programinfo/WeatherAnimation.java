/*
 * Three display settings for the weather animation: whether scrolling runs as a single line,
 * whether text shows on one line, and a scroll speed. fastjson writes them in that order, and
 * unset values stay false, false and 0.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherAnimation {
    @JSONField(ordinal = 1)
    private boolean scrollAsSingleLine;//滚动的方向是否是单行

    @JSONField(ordinal = 2)
    private boolean oneLine;//是否单行显示

    @JSONField(ordinal = 3)
    private int speed;//滚动的速度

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
