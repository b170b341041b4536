/*
 * Holds an enable flag and a long speed as a fastjson bean. The ordinal values put enable before
 * speed when the object is written to JSON.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class TwinkleAttribute {

    @JSONField(ordinal = 1)
    private boolean enable;
    @JSONField(ordinal = 2)
    private long speed;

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
