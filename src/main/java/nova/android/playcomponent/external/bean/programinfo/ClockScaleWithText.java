/*
 * Adds text attributes to the ClockScaleBase settings for clock scale marks shown as text; the
 * attributes stay null until set.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockScaleWithText extends ClockScaleBase {

    /**
     * 文字属性
     */
    @JSONField(ordinal = 1)
    private TextAttributes textAttributes;

    public TextAttributes getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(TextAttributes textAttributes) {
        this.textAttributes = textAttributes;
    }
}
