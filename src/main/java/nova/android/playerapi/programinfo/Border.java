/*
 * JSON bean for a border: name, thickness, corner radius, width, style, background and foreground
 * colours, an Effect and a source string. Each value is read and written through its own getter
 * and setter.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class Border
{
    @JSONField(ordinal = 1)
    private String name;
    @JSONField(ordinal = 2)
    private String borderThickness;
    @JSONField(ordinal = 3)
    private String cornerRadius;
    /**
     * width and style are primitive ints and read 0 when never set.
     */
    @JSONField(ordinal = 4)
    private int width;
    @JSONField(ordinal = 5)
    private int style;
    @JSONField(ordinal = 5)
    private String backgroundColor;
    @JSONField(ordinal = 6)
    private String foregroundColor;
    /**
     * Holds a single Effect object, which the setter stores by reference.
     */
    @JSONField(ordinal = 6)
    private Effect effects;
    @JSONField(ordinal = 7)
    private String borderSource;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getBorderThickness()
    {
        return borderThickness;
    }

    public void setBorderThickness(String borderThickness)
    {
        this.borderThickness = borderThickness;
    }

    public String getCornerRadius()
    {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius)
    {
        this.cornerRadius = cornerRadius;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public int getStyle()
    {
        return style;
    }

    public void setStyle(int style)
    {
        this.style = style;
    }

    /**
     * Returns the stored Effect itself, so changes a caller makes to it are seen through this
     * Border.
     */
    public Effect getEffects()
    {
        return effects;
    }

    public void setEffects(Effect effects)
    {
        this.effects = effects;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public String getForegroundColor()
    {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor)
    {
        this.foregroundColor = foregroundColor;
    }

    public String getBorderSource()
    {
        return borderSource;
    }

    public void setBorderSource(String borderSource)
    {
        this.borderSource = borderSource;
    }
}
