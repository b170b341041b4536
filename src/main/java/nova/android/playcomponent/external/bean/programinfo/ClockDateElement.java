/*
 * JSON bean for the date part of a clock: an on/off flag, a date template string, a list of
 * weekday templates and the text attributes used for them. Fields start null or false; nothing
 * here checks the template or the size of weekTemplates.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ClockDateElement {

    /**
     * 是否启动日期
     */
    @JSONField(ordinal = 1)
    private boolean enable;

    /**
     * 日期模板
     */
    @JSONField(ordinal = 2)
    private String regular;

    /**
     * 星期模板
     */
    @JSONField(ordinal = 3)
    private List<String> weekTemplates;

    /**
     * 文字属性
     */
    @JSONField(ordinal = 4)
    private TextAttributes textAttributes;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public List<String> getWeekTemplates() {
        return weekTemplates;
    }

    /**
     * The list reference is stored as given, not copied.
     */
    public void setWeekTemplates(List<String> weekTemplates) {
        this.weekTemplates = weekTemplates;
    }

    public TextAttributes getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(TextAttributes textAttributes) {
        this.textAttributes = textAttributes;
    }

}
