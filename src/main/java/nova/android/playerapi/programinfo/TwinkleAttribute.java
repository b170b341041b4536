/*
 * Blink settings serialized by fastjson with enable first and speed second; unset values stay
 * false and 0.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class TwinkleAttribute {
    @JSONField(ordinal = 1)
    private boolean enable;//是否开启闪烁
    @JSONField(ordinal = 2)
    private long speed;//闪烁的速度

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
