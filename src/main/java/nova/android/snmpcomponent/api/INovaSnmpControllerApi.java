/*
 * Read-only queries about screen mode, size, brightness, fans, firmware, send-card ports, DVI and
 * the light sensor, returned mostly as int codes. There are no setters here; writes are declared
 * separately in the set-request interface.
 */
package nova.android.snmpcomponent.api;

public interface INovaSnmpControllerApi {

    int screenModeOfDayOrNight();

    int screenWidth();

    int screenHeight();

    int videoSignalRedundancyStatus();

    int fanTargetRpm();

    int brightnessOk();

    int brightnessOffset();

    int currentBrightnessLevel();

    int currentGlobalBrightnessSetting();

    int brightnessMinLimit();

    int brightnessMaxLimit();

    int brightnessMode();

    String receiveCardFirmware();

    String sendCardFirmware();

    int sendCardPortStatus();

    int sendCardPortCount();

    /**
     * Takes a port index and returns a count for that port.
     */
    int receiveCardNumOfPort(int portIndex);

    int dviStatus();

    int lightSensorValue();
}
