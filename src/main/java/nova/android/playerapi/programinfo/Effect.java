/*
 * Describes animation settings for an item: scroll speed, animation name, whether head and tail
 * join, the joining spacing, and whether speed is estimated from the pixel count. By default both
 * flags are false, speed is 0 and headTailSpacing is the string '-1'. The two-argument constructor
 * keeps the last three defaults.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 特效属性
 */
public class Effect {

    // 动画节目的滚动速度值
    @JSONField(ordinal = 1)
    private float speed;

    // 分屏切换的动画效果
    @JSONField(ordinal = 2)
    private String animation;

    // 是否支持首尾衔接
    @JSONField(ordinal = 3)
    private boolean isHeadTail;

    // 首尾衔接间距
    @JSONField(ordinal = 4)
    private String headTailSpacing = "-1";

    // 速度是否按照像素点的个数进行预估
    @JSONField(ordinal = 5)
    private boolean speedByPixelEnable = false;


    public Effect() {

    }

    public Effect(float speed, String animation) {

        this.speed = speed;

        this.animation = animation;

    }

    /**
     * Sets all five fields, so passing null for headTailSpacing replaces the '-1' default with
     * null.
     */
    public Effect(float speed, String animation, boolean isHeadTail, String headTailSpacing, boolean speedByPixelEnable) {
        this.speed = speed;
        this.animation = animation;
        this.isHeadTail = isHeadTail;
        this.headTailSpacing = headTailSpacing;
        this.speedByPixelEnable = speedByPixelEnable;
    }

    public float getSpeed() {

        return speed;

    }

    public void setSpeed(float speed) {

        this.speed = speed;

    }

    public String getAnimation() {

        return animation;

    }

    public void setAnimation(String animation) {

        this.animation = animation;

    }

    public boolean isHeadTail() {
        return isHeadTail;
    }

    /**
     * Setter for isHeadTail. Its name drops the 'is', so the accessor pair is isHeadTail() and
     * setHeadTail().
     */
    public void setHeadTail(boolean headTail) {
        isHeadTail = headTail;
    }

    public String getHeadTailSpacing() {
        return headTailSpacing;
    }

    public void setHeadTailSpacing(String headTailSpacing) {
        this.headTailSpacing = headTailSpacing;
    }

    public boolean isSpeedByPixelEnable() {
        return speedByPixelEnable;
    }

    public void setSpeedByPixelEnable(boolean speedByPixelEnable) {
        this.speedByPixelEnable = speedByPixelEnable;
    }
}
