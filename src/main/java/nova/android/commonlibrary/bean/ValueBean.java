package nova.android.commonlibrary.bean;

/**
 * 通用实体类，包装一个值
 */
public class ValueBean<T> {
    private T value;

    /**
     * Leaves value null until setValue is called.
     */
    public ValueBean() {
    }

    public ValueBean(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
