/*
 * Contract for objects that build one value and send it to a register.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg.write;

public interface IWriteRegister {
    void write();
}
