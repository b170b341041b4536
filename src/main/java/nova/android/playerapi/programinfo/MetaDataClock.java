/*
 * Collects the settings for drawing a clock: a time zone string, hour and minute scales, three
 * hands, a background, a date element and a text element, bound by fastjson in ordinal order 1 to
 * 9. The element types differ: the hour scale is a ClockScaleWithText, the minute scale is a
 * ClockScaleBase from the playcomponent package, and the background reuses the ClockHand type. The
 * class only stores and returns these references and does not derive or check anything.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.ClockScaleBase;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 时钟属性
 */
public class MetaDataClock {

    // 时区
    @JSONField(ordinal = 1)
    private String zone;

    // 小时刻度
    @JSONField(ordinal = 2)
    private ClockScaleWithText hourScale;

    // 分钟刻度
    @JSONField(ordinal = 3)
    private ClockScaleBase minuteScale;

    // 小时指针
    @JSONField(ordinal = 4)
    private ClockHand hourHand;

    // 分钟指针
    @JSONField(ordinal = 5)
    private ClockHand minuteHand;

    // 秒针
    @JSONField(ordinal = 6)
    private ClockHand secondHand;

    // 背景属性
    @JSONField(ordinal = 7)
    private ClockHand background;

    // 日期属性
    @JSONField(ordinal = 8)
    private ClockDateElement date;

    // 文本属性
    @JSONField(ordinal = 9)
    private ClockTextElement text;



    /**
     * Leaves every field null, zone included, so each getter returns null for any element that was
     * never set.
     */
    public MetaDataClock() {

    }


    public String getZone() {

        return zone;
    }

    public void setZone(String zone) {

        this.zone = zone;
    }

    public ClockScaleWithText getHourScale() {

        return hourScale;
    }

    public void setHourScale(ClockScaleWithText hourScale) {

        this.hourScale = hourScale;
    }

    public ClockScaleBase getMinuteScale() {

        return minuteScale;
    }

    public void setMinuteScale(ClockScaleBase minuteScale) {

        this.minuteScale = minuteScale;
    }

    public ClockHand getHourHand() {

        return hourHand;
    }

    public void setHourHand(ClockHand hourHand) {

        this.hourHand = hourHand;
    }

    public ClockHand getMinuteHand() {

        return minuteHand;
    }

    public void setMinuteHand(ClockHand minuteHand) {

        this.minuteHand = minuteHand;
    }

    public ClockHand getSecondHand() {

        return secondHand;
    }

    public void setSecondHand(ClockHand secondHand) {

        this.secondHand = secondHand;
    }

    public ClockHand getBackground() {

        return background;
    }

    public void setBackground(ClockHand background) {

        this.background = background;
    }

    public ClockDateElement getDate() {

        return date;
    }

    public void setDate(ClockDateElement date) {

        this.date = date;
    }

    public ClockTextElement getText() {

        return text;
    }

    public void setText(ClockTextElement text) {

        this.text = text;
    }
}
