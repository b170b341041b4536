package nova.android.commonlibrary.bean;

/**
 * 通用实体类，标识为布尔值
 */
public class BooleanBean {
    private boolean enable;

    public BooleanBean() {
    }

    public BooleanBean(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
