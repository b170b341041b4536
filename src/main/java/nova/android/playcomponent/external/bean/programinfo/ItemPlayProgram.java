/*
 * Holds one screen section of a program: its id, name, Layout rectangle, zOrder and background
 * color string, all read and written through plain getters and setters. The @JSONField ordinals
 * set the order in which fastjson writes these fields. backgroundColor starts as '#000000', a
 * seven-character form that InfoUtil.convertColor(String) reads as opaque black.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  播放分屏属性
 */
public class ItemPlayProgram {

    // 当前分屏的ID
    @JSONField(ordinal = 1)
    private int id;

    // 当前分屏的名称
    @JSONField(ordinal = 2)
    private String name;

    // 当前分屏的布局属性
    @JSONField(ordinal = 3)
    private Layout layout;

    @JSONField(ordinal = 4)
    private int zOrder;

    // 背景色
    @JSONField(ordinal = 5)
    private String backgroundColor = "#000000";

    public void setId(int id) {

        this.id = id;

    }

    public int getId() {

        return id;

    }

    public void setName(String name) {

        this.name = name;

    }

    public String getName() {

        return name;

    }

    public void setLayout(Layout layout) {

        this.layout = layout;

    }

    public Layout getLayout() {

        return layout;

    }

    public int getzOrder() {
        return zOrder;
    }

    public void setzOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Equality uses id, zOrder, name and layout. backgroundColor is not compared, so two sections
     * that differ only in color are equal. The layout check calls Layout.equals, which compares
     * all four of its strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemPlayProgram that = (ItemPlayProgram) o;

        if (id != that.id) return false;
        if (zOrder != that.zOrder) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return layout != null ? layout.equals(that.layout) : that.layout == null;
    }

    /**
     * Built from the same four fields as equals, using the 31-multiplier pattern, so equal objects
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (layout != null ? layout.hashCode() : 0);
        result = 31 * result + zOrder;
        return result;
    }
}
