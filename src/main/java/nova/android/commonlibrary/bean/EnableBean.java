/*
 * Wraps a single boolean flag that is set only by the constructor, since the class has no setter.
 */
package nova.android.commonlibrary.bean;

/**
 * 通用实体类，标识为布尔值
 */
public class EnableBean {
    private boolean enable;
    public EnableBean(boolean enable) {
        this.enable = enable;
    }
}
