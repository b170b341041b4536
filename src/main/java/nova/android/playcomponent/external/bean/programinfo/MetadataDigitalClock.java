/*
 * Describes a digital clock for fastjson: a zone, a regular string, week and suffix template
 * arrays, a fixed ClockTextElement, text attributes and a custom time string. Objects are built
 * through one of three constructors and then completed through setters. No constructor sets
 * suffixTemplates or customClockTime, so those two stay null unless their setters are called.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class MetadataDigitalClock {
    /**
     * The ordinal values 1 to 7 fix the order in which fastjson writes these fields, so serialized
     * output lists zone first and customClockTime last, whatever order the accessors appear in.
     */
    @JSONField(ordinal = 1)
    private String zone;
    @JSONField(ordinal = 2)
    private String regular;
    @JSONField(ordinal = 3)
    private String[] weekTemplates;
    @JSONField(ordinal = 4)
    private String[] suffixTemplates;
    @JSONField(ordinal = 5)
    private ClockTextElement solidText;
    @JSONField(ordinal = 6)
    private TextAttributes textAttributes;
    @JSONField(ordinal = 7)
    private String customClockTime;

    public MetadataDigitalClock() {
    }

    /**
     * Leaves solidText, suffixTemplates and customClockTime null.
     */
    public MetadataDigitalClock(String zone, String regular, String[] weekTemplates, TextAttributes textAttributes) {
        this.zone = zone;
        this.regular = regular;
        this.weekTemplates = weekTemplates;
        this.textAttributes = textAttributes;
    }

    /**
     * Same as the four-argument form but also stores solidText; suffixTemplates and
     * customClockTime still start null.
     */
    public MetadataDigitalClock(String zone, String regular, String[] weekTemplates, ClockTextElement solidText, TextAttributes textAttributes) {
        this.zone = zone;
        this.regular = regular;
        this.weekTemplates = weekTemplates;
        this.solidText = solidText;
        this.textAttributes = textAttributes;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to its elements
     * show up in this object.
     */
    public String[] getWeekTemplates() {
        return weekTemplates;
    }

    public void setWeekTemplates(String[] weekTemplates) {
        this.weekTemplates = weekTemplates;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public TextAttributes getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(TextAttributes textAttributes) {
        this.textAttributes = textAttributes;
    }

    public ClockTextElement getSolidText() {
        return solidText;
    }

    public void setSolidText(ClockTextElement solidText) {
        this.solidText = solidText;
    }

    public String[] getSuffixTemplates() {
        return suffixTemplates;
    }

    public void setSuffixTemplates(String[] suffixTemplates) {
        this.suffixTemplates = suffixTemplates;
    }

    public String getCustomClockTime() {
        return customClockTime;
    }

    public void setCustomClockTime(String customClockTime) {
        this.customClockTime = customClockTime;
    }
}
