/*
 * JSON bean for a text item on a clock: an enable flag, the text and its TextAttributes. Objects
 * start either empty, for setters to fill, or fully set through the three-argument constructor.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockTextElement {

	/**
     * 是否启用
     */
    @JSONField(ordinal = 1)
    private boolean enable;

    /**
     * 标题
     */
    @JSONField(ordinal = 2)
    private String text;

    /**
     * 文字属性
     */
    @JSONField(ordinal = 3)
    private TextAttributes textAttributes;

    public boolean isEnable() {
        return enable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextAttributes getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(TextAttributes textAttributes) {
        this.textAttributes = textAttributes;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Leaves enable false and both text and textAttributes null.
     */
    public ClockTextElement() {
    }

    /**
     * Stores the attributes reference directly, so later changes to that TextAttributes object
     * show up here.
     */
    public ClockTextElement(boolean enable, String text, TextAttributes textAttributes) {
        this.enable = enable;
        this.text = text;
        this.textAttributes = textAttributes;
    }
}
