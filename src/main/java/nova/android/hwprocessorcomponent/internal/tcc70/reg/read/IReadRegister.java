/*
 * Contract for objects that fetch one register and update themselves.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg.read;

public interface IReadRegister {
    void read();
}
