/*
 * JSON bean for one clock hand, giving its color string and an optional image reference in
 * drawable. The two-argument constructor sets both, while the no-argument one leaves them null for
 * setters to fill.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockHand {

    /**
     * 时针、分针、秒针的颜色。支持透明度
     */
    @JSONField(ordinal = 1)
    private String color;

    /**
     * 时针、分针、秒针的指定图片
     */
    @JSONField(ordinal = 2)
    private String drawable;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDrawable() {
        return drawable;
    }

    public void setDrawable(String drawable) {
        this.drawable = drawable;
    }

    public ClockHand() {
    }

    public ClockHand(String color, String drawable) {
        this.color = color;
        this.drawable = drawable;
    }
}
