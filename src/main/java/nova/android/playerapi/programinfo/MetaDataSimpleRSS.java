/*
 * Describes how an RSS item is shown: an update interval, on/off switches for title, publish time,
 * body and body images, text styles for each part, and a scrolling display style. The nested
 * RSSTextAttributes holds one TextAttributes each for title, publish time and body. Its ordinals 1
 * to 3 order its own fields, separately from the outer 1 to 7. All switches default to false and
 * updatePeriod defaults to 0, and no value is checked.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;
import nova.android.playcomponent.external.bean.programinfo.DisplayStyle;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * RSS属性
 */
public class MetaDataSimpleRSS {


    /**
     * Declared static, so it can be created without an enclosing MetaDataSimpleRSS.
     */
    public static class RSSTextAttributes {

        // 标题属性
        @JSONField(ordinal = 1)
        private TextAttributes title;

        // 发布时间属性
        @JSONField(ordinal = 2)
        private TextAttributes pubTime;

        // 内容属性
        @JSONField(ordinal = 3)
        private TextAttributes body;

        public RSSTextAttributes() {

        }

        /**
         * Arguments come in title, publish time, body order, the same order as the ordinals.
         */
        public RSSTextAttributes(TextAttributes title, TextAttributes pubTime, TextAttributes body) {

            this.title = title;

            this.pubTime = pubTime;

            this.body = body;

        }

        public TextAttributes getTitle() {

            return title;
        }

        public void setTitle(TextAttributes title) {

            this.title = title;
        }

        public TextAttributes getPubTime() {

            return pubTime;
        }

        public void setPubTime(TextAttributes pubTime) {

            this.pubTime = pubTime;
        }

        public TextAttributes getBody() {

            return body;
        }

        public void setBody(TextAttributes body) {

            this.body = body;
        }
    }


    // 更新间隔
    @JSONField(ordinal = 1)
    private int updatePeriod;

    // 标题显示开关
    @JSONField(ordinal = 2)
    private boolean titleEnable;

    // 发布时间显示开关
    @JSONField(ordinal = 3)
    private boolean pubTimeEnable;

    // 内容显示开关
    @JSONField(ordinal = 4)
    private boolean bodyEnable;

    // 内容图片显示开关
    @JSONField(ordinal = 5)
    private boolean bodyImageEnable;

    // 文本样式
    @JSONField(ordinal = 6)
    private RSSTextAttributes textAttributes;

    // 滚动通知显示样式
    @JSONField(ordinal = 7)
    private DisplayStyle displayStyle;



    public int getUpdatePeriod() {
        return updatePeriod;
    }

    public void setUpdatePeriod(int updatePeriod) {
        this.updatePeriod = updatePeriod;
    }

    public boolean isTitleEnable() {
        return titleEnable;
    }

    public void setTitleEnable(boolean titleEnable) {
        this.titleEnable = titleEnable;
    }

    public boolean isPubTimeEnable() {
        return pubTimeEnable;
    }

    public void setPubTimeEnable(boolean pubTimeEnable) {
        this.pubTimeEnable = pubTimeEnable;
    }

    public boolean isBodyEnable() {
        return bodyEnable;
    }

    public void setBodyEnable(boolean bodyEnable) {
        this.bodyEnable = bodyEnable;
    }

    public boolean isBodyImageEnable() {
        return bodyImageEnable;
    }

    public void setBodyImageEnable(boolean bodyImageEnable) {
        this.bodyImageEnable = bodyImageEnable;
    }

    /**
     * Returns the nested style object itself, which is null if it was never set.
     */
    public RSSTextAttributes getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(RSSTextAttributes textAttributes) {
        this.textAttributes = textAttributes;
    }

    /**
     * DisplayStyle comes from the playcomponent package, as TextAttributes does.
     */
    public DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(DisplayStyle displayStyle) {
        this.displayStyle = displayStyle;
    }
}
