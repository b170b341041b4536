package nova.android.snmpcomponent.bean;

/**
 * The JSON object that devices.properties holds under a device's key (DeviceProperties).
 */
public class DeviceInfo {
}
