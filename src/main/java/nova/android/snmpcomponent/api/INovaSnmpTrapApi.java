/*
 * Values used to build traps, mixing strings, int codes and per-port, per-range statuses.
 * receiveCardFirmware shares its signature with the controller interface, so one implementation
 * serves both.
 */
package nova.android.snmpcomponent.api;

import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;

public interface INovaSnmpTrapApi {
    String startOrBootUpOfControllerOK();

    String totalResolutionOfFullScreen();

    int videoSignalReundancyLost();

    String trapMonitorData();

    String trapRdTemperature();

    int screenAverageTemp();

    int displayOk();

    int trapConnectStatus(final int portIndex, ReceiveCardRangeBean range);

    int trapPSUStatus(final int portIndex, ReceiveCardRangeBean range);

    String receiveCardFirmware();

    int trapDviStatus();
}
