/*
 * JSON bean for a motion effect: speed, animation name, whether content scrolls head to tail, the
 * gap between head and tail, and whether speed is counted in pixels or frames. Constructors set
 * speed and animation alone or all five fields; any field left unset keeps its default, so
 * headTailSpacing is "-1" and speedByPixelEnable is false.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 特技
 */
public class Effect {

    /**
     * 速度
     */
    @JSONField(ordinal = 1)
    private float speed;

    /**
     * 动画
     */
    @JSONField(ordinal = 2)
    private String animation;

    /**
     * 是否首尾相连滚动
     */
    @JSONField(ordinal = 3)
    private boolean isHeadTail;

    /**
     * 首尾间距，当isHeadTail为true时有效，
     * 单位为像素（px，乘以当前显示的密度后即为像素），为-1时，取默认，
     * 即控件的宽度（横向移动）或控件高度（纵向移动）一半。
     */
    @JSONField(ordinal = 4)
    private String headTailSpacing="-1";

    /**
     * 是否使用速度：true，使用像素作为速度单位。
     * false，使用帧作为速度单位（此为老版本速度，需根据帧率进行转换）
     */
    @JSONField(ordinal = 5)
    private boolean speedByPixelEnable=false;

    public Effect(){

    }

    /**
     * Leaves isHeadTail false, headTailSpacing at "-1" and speedByPixelEnable false, so speed
     * keeps the frame-based unit.
     */
    public Effect(float speed, String animation) {
        this.speed = speed;
        this.animation = animation;
    }

    /**
     * Passing null for headTailSpacing replaces the "-1" default with null.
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

    public void setHeadTail(boolean headTail) {
        isHeadTail = headTail;
    }

    public String getHeadTailSpacing() {
        return headTailSpacing;
    }

    public void setHeadTailSpacing(String headTailSpacing) {
        this.headTailSpacing = headTailSpacing;
    }

    /**
     * ColorfulTextScrollAttributes.ColorfulTextEffect overrides this getter and its setter to use
     * a separate field.
     */
    public boolean isSpeedByPixelEnable() {
        return speedByPixelEnable;
    }

    public void setSpeedByPixelEnable(boolean speedByPixelEnable) {
        this.speedByPixelEnable = speedByPixelEnable;
    }
}
