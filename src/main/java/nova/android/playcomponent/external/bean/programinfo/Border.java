/*
 * JSON bean describing a border: name, thickness and corner radius as strings, an integer width
 * and style, background and foreground colors, an effect and a border source. displayRect and
 * isStatic have no JSONField annotation; they hold a screen rectangle and a static flag set
 * through their own setters. Getters and setters store and return references unchanged, with no
 * parsing or checks.
 */
package nova.android.playcomponent.external.bean.programinfo;

import android.graphics.Rect;

import com.alibaba.fastjson.annotation.JSONField;

public class Border {


    @JSONField(ordinal = 1)
    private String name;

    /**
     * Thickness and cornerRadius stay strings here; nothing in this class parses them into
     * numbers.
     */
    @JSONField(ordinal = 2)
    private String borderThickness;

    @JSONField(ordinal = 3)
    private String cornerRadius;

    @JSONField(ordinal = 4)
    private int width;

    @JSONField(ordinal = 5)
    private int style;

    @JSONField(ordinal = 5)
    private String backgroundColor;

    @JSONField(ordinal = 6)
    private Effect effects;

    @JSONField(ordinal = 6)
    private String foregroundColor;

    @JSONField(ordinal = 7)
    private String borderSource;

    /**
     * Screen rectangle for the border, null until setDisplayRect is called.
     */
    private Rect displayRect;

    /**
     * False by default; only setStatic changes it.
     */
    private boolean isStatic = false;

    public Border() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(String borderThickness) {
        this.borderThickness = borderThickness;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Effect getEffects() {
        return effects;
    }

    public void setEffects(Effect effects) {
        this.effects = effects;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getBorderSource() {
        return borderSource;
    }

    public void setBorderSource(String borderSource) {
        this.borderSource = borderSource;
    }

    public Rect getDisplayRect() {
        return displayRect;
    }

    /**
     * Keeps the same Rect instance, so a caller that later changes that Rect also changes this
     * border's rectangle.
     */
    public void setDisplayRect(Rect displayRect) {
        this.displayRect = displayRect;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public boolean isStatic() {
        return isStatic;
    }
}
