/*
 * Builds ordered lists of DeviceSearchMapping pairs for several device kinds, each pair joining a
 * fixed integer key with a value passed in by the caller, and converts a three-state work status
 * to an integer code. The larger lists come from calling the smaller builders and appending
 * entries. The monitor-card list extends the scanner list, and the socket-cable list extends the
 * monitor-card list. Each call returns a new ArrayList that the caller may modify.
 */
package nova.android.monitorservice.internal.util;

import java.util.ArrayList;
import java.util.List;

import nova.android.monitorservice.external.bean.DeviceSearchMapping;

public class MonitorFinderTools {
    

    public enum WorkStatusType {
        OK,
        Error,
        Unknown
    }

    
    /**
     * Keys 1, 2 and 3 take the three arguments in order, giving a three-entry list.
     */
    public static List<DeviceSearchMapping> getPortOfSenderMapping(int ifput, int output, int relay) {
        List<DeviceSearchMapping> deviceSearchMappings = new ArrayList<>();
        deviceSearchMappings.add(new DeviceSearchMapping(1, ifput));
        deviceSearchMappings.add(new DeviceSearchMapping(2, output));
        deviceSearchMappings.add(new DeviceSearchMapping(3, relay));
        return deviceSearchMappings;
    }

    public static List<DeviceSearchMapping> getSenderSearchMapping(int ifii2c, int scanmodule) {
        List<DeviceSearchMapping> deviceSearchMappings = new ArrayList<>();
        deviceSearchMappings.add(new DeviceSearchMapping(1, ifii2c));
        deviceSearchMappings.add(new DeviceSearchMapping(2, scanmodule));
        return deviceSearchMappings;
    }

    /**
     * Key 4 is skipped: the four values go under keys 1, 2, 3 and 5.
     */
    public static List<DeviceSearchMapping> getScannerSearchMapping(int ifii2c, int scanmodule, int if3v3, int if5v) {
        List<DeviceSearchMapping> deviceSearchMappings = new ArrayList<>();
        deviceSearchMappings.add(new DeviceSearchMapping(1, ifii2c));
        deviceSearchMappings.add(new DeviceSearchMapping(2, scanmodule));
        deviceSearchMappings.add(new DeviceSearchMapping(3, if3v3));
        deviceSearchMappings.add(new DeviceSearchMapping(5, if5v));
        return deviceSearchMappings;
    }

    /**
     * Shares keys 1 to 3 with the scanner list but puts its fourth value under key 10.
     */
    public static List<DeviceSearchMapping> getFunCardSearchMapping(int ifii2c, int scanmodule, int if3v3, int ifnet) {
        List<DeviceSearchMapping> deviceSearchMappings = new ArrayList<>();
        deviceSearchMappings.add(new DeviceSearchMapping(1, ifii2c));
        deviceSearchMappings.add(new DeviceSearchMapping(2, scanmodule));
        deviceSearchMappings.add(new DeviceSearchMapping(3, if3v3));
        deviceSearchMappings.add(new DeviceSearchMapping(10, ifnet));
        return deviceSearchMappings;
    }

    public static List<DeviceSearchMapping> getMonitorCardSearchMapping(int ifii2c, int scanmodule, int if3v3, int if5v, int ifMonitor) {
        List<DeviceSearchMapping> deviceSearchMappings = getScannerSearchMapping(ifii2c, scanmodule, if3v3, if5v);
        DeviceSearchMapping m = new DeviceSearchMapping(6, ifMonitor);
        deviceSearchMappings.add(m);
        return deviceSearchMappings;
    }

    /**
     * Produces six entries: the scanner's four, key 6 from the monitor-card step, then key 9
     * holding socketCableStatus.
     */
    public static List<DeviceSearchMapping> getSocketCableStatus(int ifii2c, int scanmodule, int if3v3, int if5v, int ifMonitor, int socketCableStatus) {
        List<DeviceSearchMapping> deviceSearchMappings = getMonitorCardSearchMapping(ifii2c, scanmodule, if3v3, if5v, ifMonitor);
        DeviceSearchMapping m = new DeviceSearchMapping(9, socketCableStatus);
        deviceSearchMappings.add(m);
        return deviceSearchMappings;
    }

    public static List<DeviceSearchMapping> getSmartModuleSearchMapping(int ifii2c, int scanmodule, int if3v3, int if5v, int input, int scanNum) {
        List<DeviceSearchMapping> deviceSearchMappings = getScannerSearchMapping(ifii2c, scanmodule, if3v3, if5v);
        // The input is split into remainder and quotient by scanNum. For example, input 7 with
        // scanNum 4 gives position 3 under key 13 and type 1 under key 14. A scanNum of 0 throws
        // ArithmeticException.
        int positionVal = input % scanNum;
        int typeVal = input / scanNum;
        DeviceSearchMapping positionMapping = new DeviceSearchMapping(13, positionVal);
        DeviceSearchMapping typeMapping = new DeviceSearchMapping(14, typeVal);
        deviceSearchMappings.add(positionMapping);
        deviceSearchMappings.add(typeMapping);
        return deviceSearchMappings;
    }

    /**
     * Returns 0 for OK, 1 for Error and 2 for Unknown; a null status makes the switch throw
     * NullPointerException.
     */
    public static int GetDeviceWorkStatus(WorkStatusType status) {
        switch (status) {
            case Unknown:
                return 2;
            case Error:
                return 1;
            case OK:
                return 0;
            default:
                return 2;
        }
    }


}
