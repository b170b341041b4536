/*
 * Stores a section's position and size as four strings, x, y, width and height, and does not parse
 * or check them. Values come in through the four-argument constructor or the setters, and fastjson
 * writes them in the order the ordinals give.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  分屏的布局属性
 */
public class Layout {

    // 当前分屏的x坐标
    @JSONField(ordinal = 1)
    private String x;

    // 当前分屏的y坐标
    @JSONField(ordinal = 2)
    private String y;

    // 当前分屏的宽度值
    @JSONField(ordinal = 3)
    private String width;

    // 当前分屏的高度值
    @JSONField(ordinal = 4)
    private String height;


    /**
     * Leaves all four fields null until the setters fill them.
     */
    public Layout() {

    }

    /**
     * Arguments come in x, y, width, height order; w and h are stored as width and height.
     */
    public Layout(String x, String y, String w, String h) {

        this.x = x;

        this.y = y;

        this.width = w;

        this.height = h;

    }

    public void setX(String x) {

        this.x = x;

    }

    public String getX() {

        return x;
    }

    public void setY(String y) {

        this.y = y;
    }

    public String getY() {

        return y;
    }

    public void setWidth(String w) {

        this.width = w;
    }

    public String getWidth() {

        return width;
    }

    public void setHeight(String h) {

        this.height = h;
    }

    public String getHeight() {

        return height;
    }

    /**
     * Two layouts are equal only when all four strings match by String.equals, and null equals
     * only null. Because the values are compared as text, '10' and '10.0' are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Layout layout = (Layout) o;

        if (x != null ? !x.equals(layout.x) : layout.x != null) return false;
        if (y != null ? !y.equals(layout.y) : layout.y != null) return false;
        if (width != null ? !width.equals(layout.width) : layout.width != null) return false;
        return height != null ? height.equals(layout.height) : layout.height == null;
    }

    /**
     * Combines the same four fields as equals, with null counting as 0.
     */
    @Override
    public int hashCode() {
        int result = x != null ? x.hashCode() : 0;
        result = 31 * result + (y != null ? y.hashCode() : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        return result;
    }
}
