/*
 * Adds a single-line flag to DisplayStyle for arch text; it is false unless set.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ArchTextDisplayStyle extends DisplayStyle {

    @JSONField(ordinal = 1)
    private boolean singleLine;

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

}
