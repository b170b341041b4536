/*
 * Declares an empty class with no fields or methods.
 */
package nova.android.hwcommunication;

public class UsbTransceiver {
}
