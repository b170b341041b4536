/*
 * Adds no members; it is DeviceMonitorBaseInfo under a distinct type.
 */
package nova.android.monitorservice.external.bean;

public class DeconcentratorMonitorInfo extends DeviceMonitorBaseInfo {
}
