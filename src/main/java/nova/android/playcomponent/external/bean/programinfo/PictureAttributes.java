/*
 * Wraps a single ScrollAttributes object so that fastjson writes picture settings as a nested
 * scrollAttributes field; the field stays null until it is set.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class PictureAttributes {

    @JSONField(ordinal = 1)
    private ScrollAttributes scrollAttributes;

    public ScrollAttributes getScrollAttributes() {
        return scrollAttributes;
    }

    public void setScrollAttributes(ScrollAttributes scrollAttributes) {
        this.scrollAttributes = scrollAttributes;
    }
}
