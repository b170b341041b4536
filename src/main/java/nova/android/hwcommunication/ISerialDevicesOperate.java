/*
 * Operations over a set of serial devices: load them, read the held list, update it and look one
 * up by vendor and product id.
 */
package nova.android.hwcommunication;

import java.util.List;

import nova.android.hwcommunication.bean.SerialDeviceBean;

public interface ISerialDevicesOperate {
    List<SerialDeviceBean> load();

    List<SerialDeviceBean> devices();

    boolean update();

    SerialDeviceBean find(int vendorId, int productId);
}
