/*
 * Holds the settings for one screen in a spliced display: its splice order, size, horizontal and
 * vertical offsets, video source, scaling switch and screen count. It extends OrderIdBean, so it
 * also carries whatever that base class holds. Values come from one of the two field-filling
 * constructors or from the setters.
 */
package nova.android.spliceservice.external.bean;

import nova.android.commonlibrary.bean.OrderIdBean;

public class ScreenSpliceBean extends OrderIdBean {
    private int order; //拼接顺序
    private int width;
    private int height;
    private int offsetX;//拼接时的水平偏移
    private int offsetY;//拼接时的垂直偏移
    private int videoSource;//拼接屏信号的来源
    private boolean isScale;//是否启动拼接屏的缩放功能
    private int orderNum;//拼接屏的数量

    /**
     * Leaves every int at 0 and isScale false, for callers that fill the fields through the
     * setters.
     */
    public ScreenSpliceBean() {
    }

    /**
     * Sets every field except orderNum, which stays 0 until setOrderNum is called or the
     * eight-argument constructor is used instead.
     */
    public ScreenSpliceBean(int order, int width, int height, int offsetX, int offsetY, int videoSource, boolean isScale) {
        this.order = order;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.videoSource = videoSource;
        this.isScale = isScale;
    }

    public ScreenSpliceBean(int order, int width, int height, int offsetX, int offsetY, int videoSource, boolean isScale, int orderNum) {
        this.order = order;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.videoSource = videoSource;
        this.isScale = isScale;
        this.orderNum = orderNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public boolean isScale() {
        return isScale;
    }

    /**
     * Named setScale rather than setIsScale, so it pairs with isScale() as a bean property called
     * scale.
     */
    public void setScale(boolean scale) {
        isScale = scale;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

}
