/*
 * Device-level system values: time as a long, the rest as plain strings.
 */
package nova.android.snmpcomponent.api;

public interface INovaSnmpSystemApi {

    long sysTime();

    String firmwareVersion();

    String hardwareSerialNum();

    String macAddress();

    String ipAddress();

    String ntpServer();

    String snmpDestinations();

    String statusRS232();
}
