/*
 * Pairs a value with a validity flag; the no-argument form starts invalid and null.
 */
package nova.android.hwmonitorcomponent.external.bean;

public class ValueWrapper<T> {
    public boolean isValid;
    public T value;

    public ValueWrapper() {

    }

    public ValueWrapper(boolean isValid, T value) {
        this.isValid = isValid;
        this.value = value;
    }
}
