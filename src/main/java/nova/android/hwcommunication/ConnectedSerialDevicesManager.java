/*
 * Reads the USB serial driver listing at LOAD_PATH, turns each line into a SerialDeviceBean and
 * keeps them in a static list shared through the singleton. load replaces the list only when the
 * file gave text; if reading gives nothing, the previous list is returned unchanged. devices and
 * find only read that list, so load must run first for them to see current devices.
 */
package nova.android.hwcommunication;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwcommunication.bean.SerialDeviceBean;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.StringUtil;

public class ConnectedSerialDevicesManager implements ISerialDevicesOperate {
    public static final String LOAD_PATH = "/proc/tty/driver/usbserial";

    /**
     * load and devices return this list itself, so callers hold the live list that the next load
     * clears and refills.
     */
    private static List<SerialDeviceBean> mConnectedDeviceList = new ArrayList<>();

    public static ConnectedSerialDevicesManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public List<SerialDeviceBean> load() {
        String fileData = FileUtils.readStringFromFile(LOAD_PATH);
        if (!StringUtil.isEmpty(fileData)) {
            // Cleared only after the read gave text, so an empty read keeps the last known
            // devices.
            mConnectedDeviceList.clear();
            String[] filedArray = fileData.split("\n");
            parseFiled(filedArray);
        }
        return mConnectedDeviceList;
    }

    @Override
    public List<SerialDeviceBean> devices() {
        return mConnectedDeviceList;
    }

    @Override
    public boolean update() {
        // Does nothing and reports false.
        return false;
    }

    @Override
    public SerialDeviceBean find(int vendorId, int productId) {
        SerialDeviceBean serialDeviceBean = null;
        // Returns the first device matching both ids, or null when none match or the list is
        // empty.
        if (mConnectedDeviceList != null && mConnectedDeviceList.size() != 0) {
            for (SerialDeviceBean tempBean : mConnectedDeviceList) {
                if (vendorId == tempBean.getVendorId() && productId == tempBean.getProductId()) {
                    serialDeviceBean = tempBean;
                    break;
                }
            }
        }
        return serialDeviceBean;
    }

    /**
     * 每行是以空格分隔的 key:value 字段，
     * 取出 vendor、product（十六进制）、dir、mSerialNumber
     */
    private void parseFiled(String[] filedArray) {
        // Every non-empty line yields a bean, even one with none of the four fields, which then
        // keeps its default values.
        for (String line : filedArray) {
            String[] splitArray = line.split(" ");
            SerialDeviceBean serialDeviceBean = new SerialDeviceBean();
            for (String element : splitArray) {
                // The value is the text after the last colon, so "vendor:1a86" gives "1a86",
                // parsed as hex 0x1A86 = 6790; a value that isn't hex throws NumberFormatException
                // out of load with the list only partly refilled.
                int fieldIndex = element.lastIndexOf(":");
                String fieldValue = element.substring(fieldIndex + 1);
                // Fields are matched by prefix, so the first matching key in this order wins.
                if (element.startsWith(Field.VENDOR)) {
                    serialDeviceBean.setVendorId(Integer.parseInt(fieldValue, 16));
                } else if (element.startsWith(Field.PRODUCT)) {
                    serialDeviceBean.setProductId(Integer.parseInt(fieldValue, 16));
                } else if (element.startsWith(Field.DIR)) {
                    serialDeviceBean.setDevPath(fieldValue);
                } else if (element.startsWith(Field.SERIAL_NUMBER)) {
                    serialDeviceBean.setSerialNumber(fieldValue);
                }
            }
            mConnectedDeviceList.add(serialDeviceBean);
        }
    }

    private ConnectedSerialDevicesManager() {
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class SingletonInstance {
        private static final ConnectedSerialDevicesManager INSTANCE = new ConnectedSerialDevicesManager();
    }

    static class Field {
        public static final String VENDOR = "vendor";
        public static final String PRODUCT = "product";
        public static final String SERIAL_NUMBER = "mSerialNumber";
        public static final String DIR = "dir";
    }
}
