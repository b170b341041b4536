/*
 * Bean for one display-area container that fastjson reads and writes. It holds an id, name and
 * enable flag, and a background color and drawable as strings. It also holds a pick policy and
 * count, a Layout, a Border, a stacking order, an items source, an audio group, an ordered ID list
 * and Contents. Each field's ordinal fixes its position in the serialized JSON; primitives default
 * to 0 or false and object fields to null.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.Contents;
import nova.android.playcomponent.external.bean.programinfo.Layout;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 展区控件
 */
public class WidgetContainer {
    @JSONField(ordinal = 1)
    private   int         id;
    @JSONField(ordinal = 2)
    private   String      name;
    @JSONField(ordinal = 3)
    private   boolean     enable; //容器是否启用

    /**
     * 背景 Background
     */
    @JSONField(ordinal = 4)
    private   String      backgroundColor;
    @JSONField(ordinal = 5)
    private   String      backgroundDrawable;

    @JSONField(ordinal = 6)
    private String pickPolicy;//挑选策略

    /**
     * 挑选数量
     */
    @JSONField(ordinal = 7)
    private   int         pickCount;

    /**
     * 区域布局
     */
    @JSONField(ordinal = 8)
    private   Layout      layout;

    /**
     * 边框
     */
    @JSONField(ordinal = 9)
    private   Border      border;

    /**
     * 控件层叠顺序
     */
    @JSONField(ordinal = 10)
    private   int         zOrder;
    /**
     * From here the ordinals do not follow declaration order: audioGroup (12) is written before
     * orderIDArray (13), which comes before contents (14), even though contents is declared first.
     */
    @JSONField(ordinal = 11)
    private   String      itemsSource;

    /***
     * 展区内容
     */
    @JSONField(ordinal = 14)
    private    Contents contents;

    /**
     * 排序ID列表
     */
    @JSONField(ordinal = 13)
    private List<Integer> orderIDArray;

    /**
     * 音频分组
     */
    @JSONField(ordinal = 12)
    private String audioGroup;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * enable defaults to false, so a container whose JSON omits the flag reads as disabled.
     */
    public boolean isEnable() {
        return enable;

    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(String backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public String getPickPolicy() {
        return pickPolicy;
    }

    public void setPickPolicy(String pickPolicy) {
        this.pickPolicy = pickPolicy;
    }

    /**
     * pickCount is a plain int, so after parsing a missing count and an explicit 0 look the same.
     */
    public int getPickCount() {
        return pickCount;
    }

    public void setPickCount(int pickCount) {
        this.pickCount = pickCount;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public int getzOrder() {
        return zOrder;
    }

    public void setzOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public String getItemsSource() {
        return itemsSource;
    }

    public void setItemsSource(String itemsSource) {
        this.itemsSource = itemsSource;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this container.
     */
    public List<Integer> getOrderIDArray() {
        return orderIDArray;
    }

    public void setOrderIDArray(List<Integer> orderIDArray) {
        this.orderIDArray = orderIDArray;
    }

    public String getAudioGroup() {
        return audioGroup;
    }

    public void setAudioGroup(String audioGroup) {
        this.audioGroup = audioGroup;
    }
}
