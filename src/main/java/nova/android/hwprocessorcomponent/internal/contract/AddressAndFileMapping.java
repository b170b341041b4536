/*
 * Maps register address regions to file names under WorkingDirectory.LCT and writes default
 * contents into the hardware-info, device-name and authorization files. The single lazily created
 * instance gets systemInfoApi and userInfoApi from NRouter injection in its constructor. init must
 * run before getFileName or containKey can find anything, because it fills the static map and then
 * writes the hardware-info and device-name files. getKey reduces an address to its region key.
 * logicAddressToReal drops the top byte, so each region is addressed from offset 0 of its own
 * file.
 */
package nova.android.hwprocessorcomponent.internal.contract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.hwprocessorcomponent.external.contract.Sender;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.toolscomponent.BitConverter;

public class AddressAndFileMapping {

    public static final int ADDRESS_HW_INFO = 0x00000000;
    public static final int ADDRESS_SOFT_SPACE = 0x05000000;
    public static final int ADDRESS_AUTHORIZATION_SPACE = 0x09000000;
    public static final int ADDRESS_DEVICE_NAME = 0x14000000;

    public static final String HW_INFO = "hw_info.bin";
    public static final String SOFT_SPACE = "soft_space.bin";
    public static final String DEVICE_NAME = "device_name.bin";
    public static final String AUTHORIZATION_SPACE = "authorization_space.bin";

    private IBaseLogger mLogger = LoggerManager.getRunningLogger("AddressAndFileMapping");

    public static final String SPECIALITY_SPACE = "speciality.bin";
    public static final String PORT_SCANNER_COORD = "port_scanner_coord.bin";
    public static final String PORT_SCANNER_NUM = "port_scanner_num.bin";

    public ISystemKernelInfoApi systemInfoApi;
    public ISystemUserInfoApi userInfoApi;

    /**
     * Static and shared by every caller. init clears and refills it, so lookups made before init
     * find nothing and getFileName returns an empty string.
     */
    private static Map<Integer, String> map = new HashMap<>();

    private AddressAndFileMapping() {
        NRouter.getInstance().inject(this);
    }

    public static AddressAndFileMapping getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void init() {
        mLogger.debug("int method is execute");
        map.clear();
        map.put(ADDRESS_HW_INFO, HW_INFO);
        map.put(ADDRESS_SOFT_SPACE, SOFT_SPACE);
        map.put(ADDRESS_DEVICE_NAME, DEVICE_NAME);
        map.put(ADDRESS_AUTHORIZATION_SPACE, AUTHORIZATION_SPACE);

        // The three extra regions are mapped only when the product name equals the TCC70 device
        // string; otherwise those addresses have no file.
        if (DeviceType.TCC70.getDevice().equals(systemInfoApi.getProductName())) {
            map.put(PackageDataType.HWRegisterAddress.SpecialityRegisterAddress, SPECIALITY_SPACE);
            map.put(PackageDataType.HWRegisterAddress.ScannerBoardLocationAddress, PORT_SCANNER_COORD);
            map.put(PackageDataType.HWRegisterAddress.PortLoadAddress, PORT_SCANNER_NUM);
        }

        initHwInfo();
    }

    public void initHwInfo() {
        try {
            String sn = systemInfoApi.getSn();
            // Keeps the last 8 characters. An SN shorter than that throws, the catch below prints
            // the exception, and neither file is written.
            sn = sn.substring(sn.length() - 8);
            byte[] snStr = BitConverter.hexStringToBytes(systemInfoApi.getSnForLct());

            String fileName = getFileName(ADDRESS_HW_INFO);
            String filePath = WorkingDirectory.LCT + File.separator + fileName;

            final File file = new File(filePath);
            // Creates the LCT directory if needed; mode rws opens the file for reading and writing
            // and creates it when absent.
            File tempFile = new File(file.getParent());
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            RandomAccessFile randomFile = new RandomAccessFile(filePath, "rws");
            int modelId = systemInfoApi.getModelId();

            byte[] bLctModle = new byte[2];
            // The model id is stored low byte first: 0x1234 becomes 0x34, 0x12 at file offset 2.
            bLctModle[0] = (byte) (modelId);
            bLctModle[1] = (byte) ((modelId >> 8) & 0xff);
            // model id
            randomFile.seek(logicAddressToReal(0x00000002));
            randomFile.write(bLctModle);

            // serial number
            randomFile.seek(logicAddressToReal(0x00000016));
            // The SN bytes from getSnForLct, parsed from hex, land at file offset 0x16.
            randomFile.write(snStr);

            randomFile.close();

            String deviceDefaultName = userInfoApi.getAliasName();
            // Only the exact alias Taurus- gets the last 8 SN characters appended, e.g.
            // Taurus-12345678; any other alias is written unchanged.
            if (deviceDefaultName.equals("Taurus-")) {
                deviceDefaultName += sn;
            }
            initDeviceName(deviceDefaultName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeviceName(String deviceName) {
        try {
            // getBytes uses the platform default charset, so the stored length counts encoded
            // bytes, not characters.
            byte[] bDeviceName = deviceName.getBytes();

            String fileName = getFileName(ADDRESS_DEVICE_NAME);
            String filePath = WorkingDirectory.LCT + File.separator + fileName;

            final File file = new File(filePath);
            File tempFile = new File(file.getParent());
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }

            RandomAccessFile randomFile = new RandomAccessFile(filePath, "rws");
            byte[] buffer1 = new byte[1];
            // Layout from the start of the device-name file: byte 168 at offset 0, byte 1 at
            // offset 1, a 2-byte length at 0x10, and the name from 0x12.
            buffer1[0] = (byte) 168;
            randomFile.seek(logicAddressToReal(ADDRESS_DEVICE_NAME));
            randomFile.write(buffer1);

            byte[] buffer2 = new byte[1];
            buffer2[0] = (byte) 1;
            randomFile.seek(logicAddressToReal(0x14000001));
            randomFile.write(buffer2);

            byte[] buffer3 = new byte[2];
            // The length is stored high byte first, unlike the model id: a 10-byte name writes
            // 0x00, 0x0A.
            buffer3[0] = (byte) ((bDeviceName.length >> 8) & 0xff);
            buffer3[1] = (byte) (bDeviceName.length);
            randomFile.seek(logicAddressToReal(0x14000010));
            randomFile.write(buffer3);

            randomFile.seek(logicAddressToReal(0x14000012));
            randomFile.write(bDeviceName);

            randomFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认权限信息
     */
    public void setDefaultAuthorizationInfo() {
        // The block at offset 0x10 is filled with 0xFF for the length Sender reports, and four
        // 0xFF bytes go at offset 0 of the authorization file.
        int length = Sender.getLength(0x09000010);
        byte[] oneDatas = new byte[length];
        for (int j = 0; j < length; j++) {
            oneDatas[j] = (byte) (0xFF);
        }
        byte[] oneDatas1 = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        String fileName = getFileName(ADDRESS_AUTHORIZATION_SPACE);
        String filePath = WorkingDirectory.LCT + File.separator + fileName;

        final File file = new File(filePath);
        File tempFile = new File(file.getParent());
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "rws");
            randomFile.seek(logicAddressToReal(ADDRESS_AUTHORIZATION_SPACE));
            randomFile.write(oneDatas1);
            randomFile.seek(logicAddressToReal(0x09000010));
            randomFile.write(oneDatas);
            randomFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * True only when init has mapped the region that the address reduces to.
     */
    public boolean containKey(int address) {
        int key = getKey(address);
        return map.containsKey(key);
    }

    public String getFileName(int address) {
        int key = getKey(address);
        String fileName = "";
        if (map.containsKey(key)) {
            fileName = map.get(key);
        }
        return fileName;
    }

    /**
     * Follows the same region rules as SenderCardAdapter.calBaseAddress. Because -1 never matches
     * a map key, unmatched addresses map to no file.
     */
    private int getKey(int address) {
        int key = -1;
        int baseAddress = address & 0xff000000;
        switch (baseAddress) {
            case 0xff000000:
                key = 0xff000000;
                break;
            case 0x00000000:
                if ((address & 0xffff0000) == 0x00000000) {
                    key = 0x00000000;
                }
                break;
            case 0x01000000:
                if ((address & 0xffff0000) == 0x01000000) {
                    key = 0x01000000;
                }
                break;
            case 0x02000000: {
                int subAddress = address & 0xffff0000;
                if (subAddress == 0x02000000) {
                    key = 0x02000000;
                } else if (subAddress == 0x02200000) {
                    key = 0x02200000;
                }
                break;
            }
            case 0x03000000: {
                int subAddress = address & 0xffff0000;
                if (subAddress == 0x03000000) {
                    key = 0x03000000;
                } else if (subAddress == 0x03100000) {
                    key = 0x03100000;
                }
                break;
            }
            case 0x05000000:
            case 0x08000000:
            case 0x09000000:
            case 0x14000000:
                key = baseAddress;
                break;
            default:
                break;
        }

        return key;
    }

    /**
     * 将逻辑地址转换为文件中的地址
     */
    public static int logicAddressToReal(int logicAddress) {
        // Example: 0x14000010 becomes offset 0x10, and so does 0x09000010, so every region starts
        // at offset 0 of its own file.
        return logicAddress & 0x00ffffff;
    }

    /**
     * Holder class: INSTANCE is created once, on the first call to getInstance.
     */
    private static class SingletonInstance {
        private static final AddressAndFileMapping INSTANCE = new AddressAndFileMapping();
    }
}
