/*
 * Holds a layout style as a type number, horizontal and vertical alignment strings and an int
 * proportion, bound by fastjson in that ordinal order. No value is checked here.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class LayoutStyle {

    /**
     * type starts at 1, not 0, and keeps that value when nothing sets it.
     */
    @JSONField(ordinal = 1)
    private int type = 1;

    @JSONField(ordinal = 2)
    private String horizontalAlignment;

    @JSONField(ordinal = 3)
    private String verticalAlignment;

    @JSONField(ordinal = 4)
    private int proportion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public String getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
