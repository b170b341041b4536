/*
 * Describes one container of a page as a fastjson bean: its identity and active flag, background,
 * a resource pick policy and count, layout, border, stacking level, audio group, an ordered ID
 * list and the contents that hold its widgets. Ordinals 1 to 14 fix the order of fields when the
 * object is written to JSON. PlayDataConvetor reads getId and getContents while walking a
 * playlist's scenes and pages, so the container ID becomes one segment of every widget cache path
 * built there.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WidgetContainer {

    /**
     * widget container id
     */
    @JSONField(ordinal = 1)
    private int id;

    /**
     * Display name. Nothing in this class requires it to be set, unique or non-null.
     */
    @JSONField(ordinal = 2)
    private String name;

    /**
     * Whether the container is active or not
     */
    @JSONField(ordinal = 3)
    private boolean enable;

    /**
     * Kept as a raw string. No colour format is parsed or checked in this class.
     */
    @JSONField(ordinal = 4)
    private String backgroundColor;

    /**
     * Background picture information
     */
    @JSONField(ordinal = 5)
    private String backgroundDrawable;

    /**
     * Resources pick up strategy
     */
    @JSONField(ordinal = 6)
    private String pickPolicy;

    /**
     * The number of resources to pick
     */
    @JSONField(ordinal = 7)
    private int pickCount;

    /**
     * Used to declare the location of the container in the scene,
     * length, width, and other information
     */
    @JSONField(ordinal = 8)
    private Layout layout;

    /**
     * Nested border object. Like layout and contents, it is null when the JSON leaves it out.
     */
    @JSONField(ordinal = 9)
    private Border border;

    /**
     * As the level value, determines the order between the containers
     */
    @JSONField(ordinal = 10)
    private int zOrder;

    /**
     * Raw string that this class stores but does not interpret.
     */
    @JSONField(ordinal = 11)
    private String itemsSource;

    /**
     * Audio package of the container
     */
    @JSONField(ordinal = 12)
    private String audioGroup;

    /**
     * A collection of id list
     */
    @JSONField(ordinal = 13)
    private List<Integer> orderIDArray;

    /**
     * Holds the container's widgets. PlayDataConvetor skips a container whose contents is null,
     * and also one whose widget list is null or empty.
     */
    @JSONField(ordinal = 14)
    private Contents contents;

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

    /**
     * The getter and setter spell a lowercase z after get and set, unlike the other accessors, so
     * callers must use these exact names.
     */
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
     * Returns the stored list itself rather than a copy, so edits made by a caller show up in this
     * container.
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
