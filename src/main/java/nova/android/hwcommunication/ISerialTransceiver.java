/*
 * Contract for opening a serial device, optionally with a receive loop, sending bytes to it,
 * closing it and reporting whether it is open.
 */
package nova.android.hwcommunication;

import nova.android.hwcommunication.bean.SerialDeviceBean;

public interface ISerialTransceiver {
    boolean start(SerialDeviceBean serialDeviceBean, boolean isReceive);

    void stop();

    void send(byte[] data);

    boolean isStarted();
}
