package nova.android.snmpcomponent;

import java.nio.charset.StandardCharsets;

import nova.android.snmpcomponent.api.INovaSnmpApi;
import nova.android.snmpcomponent.api.ISnmpDbApi;
import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;
import nova.android.snmpcomponent.bean.VersionInfoBean;

/**
 * The agent's answers for a controller that knows nothing of its own: zero, an empty string or
 * nothing done; the settings (community, trap server and period, NTP server, location) are kept
 * by the database set in NovaSnmpManager. A product's implementation overrides what it knows.
 */
public class NovaSnmpDefaultImpl implements INovaSnmpApi {

    /**
     * The database is read on each call, so a later setDb takes effect. Without one, these calls
     * throw NullPointerException.
     */
    private static ISnmpDbApi db() {
        return NovaSnmpManager.getInstance().getDb();
    }

    /**
     * A card's 256-byte version block: the version as four BCD bytes from offset 0 ("V4.6.2.1"),
     * the description in the 122 bytes from offset 8.
     */
    protected VersionInfoBean parseVersionInfo(String type, byte[] data) {
        // Blocks under 130 bytes (offset 8 plus 122) give an empty version and description.
        if (data == null || data.length < 130) {
            return new VersionInfoBean(type, "", "");
        }
        String version = String.format("V%x.%x.%x.%x", data[0], data[1], data[2], data[3]);
        // Only bytes 8 to 129 are read. NUL bytes become spaces before trim, so zero padding
        // disappears, but a NUL inside the text stays as a space.
        String description = new String(data, 8, 122, StandardCharsets.UTF_8).replace((char) 0, ' ').trim();
        return new VersionInfoBean(type, version, description);
    }

    @Override
    public String startOrBootUpOfControllerOK() {
        return "";
    }

    @Override
    public String totalResolutionOfFullScreen() {
        return "";
    }

    @Override
    public int videoSignalReundancyLost() {
        return 0;
    }

    @Override
    public String trapMonitorData() {
        return "";
    }

    @Override
    public String trapRdTemperature() {
        return "";
    }

    @Override
    public int screenAverageTemp() {
        return 0;
    }

    @Override
    public int displayOk() {
        return 0;
    }

    @Override
    public int trapConnectStatus(final int portIndex, ReceiveCardRangeBean range) {
        return 0;
    }

    @Override
    public int trapPSUStatus(final int portIndex, ReceiveCardRangeBean range) {
        return 0;
    }

    @Override
    public String receiveCardFirmware() {
        return "";
    }

    @Override
    public int trapDviStatus() {
        return 0;
    }

    @Override
    public long sysTime() {
        return 0;
    }

    @Override
    public String firmwareVersion() {
        return "";
    }

    @Override
    public String hardwareSerialNum() {
        return "";
    }

    @Override
    public String macAddress() {
        return "";
    }

    @Override
    public String ipAddress() {
        return "";
    }

    @Override
    public String ntpServer() {
        // This goes through getNtpServer, so an override of that getter changes this answer too.
        return getNtpServer();
    }

    @Override
    public String snmpDestinations() {
        // This goes through getTrapServer, so an override of that getter changes this answer too.
        return getTrapServer();
    }

    @Override
    public String statusRS232() {
        return "";
    }

    @Override
    public long workStatus(final int portIndex, ReceiveCardRangeBean range) {
        return 0;
    }

    @Override
    public long psuStatus(final int portIndex, ReceiveCardRangeBean range) {
        return 0;
    }

    @Override
    public int screenModeOfDayOrNight() {
        return 0;
    }

    @Override
    public int screenWidth() {
        return 0;
    }

    @Override
    public int screenHeight() {
        return 0;
    }

    @Override
    public int videoSignalRedundancyStatus() {
        return 0;
    }

    @Override
    public int fanTargetRpm() {
        return 0;
    }

    @Override
    public int brightnessOk() {
        return 0;
    }

    @Override
    public int brightnessOffset() {
        return 0;
    }

    @Override
    public int currentBrightnessLevel() {
        return 0;
    }

    @Override
    public int currentGlobalBrightnessSetting() {
        return 0;
    }

    @Override
    public int brightnessMinLimit() {
        return 0;
    }

    @Override
    public int brightnessMaxLimit() {
        return 0;
    }

    @Override
    public int brightnessMode() {
        return 0;
    }

    @Override
    public String sendCardFirmware() {
        return "";
    }

    @Override
    public int sendCardPortStatus() {
        return 0;
    }

    @Override
    public int sendCardPortCount() {
        return 0;
    }

    @Override
    public int receiveCardNumOfPort(int portIndex) {
        return 0;
    }

    @Override
    public int dviStatus() {
        return 0;
    }

    @Override
    public int lightSensorValue() {
        return 0;
    }

    @Override
    public void resetAllTraps() {
    }

    @Override
    public void rebootAgent() {
    }

    @Override
    public void setForceBlackSchedule(final String schedule) {
    }

    @Override
    public int getForceBlackPicture() {
        return 0;
    }

    @Override
    public void setForceBlackPicture(final int level) {
    }

    @Override
    public void setUseDviInput(final int level) {
    }

    @Override
    public void setBrightnessManualLevel(final int level) {
    }

    @Override
    public void setBrightnessOffset(final int level) {
    }

    @Override
    public void setBrightnessMinLimit(final int level) {
    }

    @Override
    public void setBrightnessMaxLimit(final int level) {
    }

    @Override
    public boolean setCommunity(String community) {
        // The agent reads the community only when it builds its community row at start.
        return db().setCommunity(community);
    }

    @Override
    public String getCommunity() {
        return db().getCommunity();
    }

    @Override
    public boolean setTrapServer(String trapServer) {
        // The agent picks up a new trap server the next time startTrap() runs.
        return db().setTrapServer(trapServer);
    }

    @Override
    public String getTrapServer() {
        return db().getTrapServer();
    }

    @Override
    public boolean setNtpServer(String ntpServer) {
        return db().setNtpServer(ntpServer);
    }

    @Override
    public String getNtpServer() {
        return db().getNtpServer();
    }

    @Override
    public boolean setLocation(String location) {
        return db().setLocation(location);
    }

    @Override
    public String getLocation() {
        return db().getLocation();
    }

    @Override
    public boolean setTrapPeriod(int trapPeriod) {
        // The agent picks up a new period the next time startTrap() runs; minutes, where 0 or
        // below means no periodic traps.
        return db().setTrapPeriod(trapPeriod);
    }

    @Override
    public int getTrapPeriod() {
        return db().getTrapPeriod();
    }

    @Override
    @Deprecated
    public boolean setBrightnessMode(int brightnessMode) {
        return db().setBrightnessMode(brightnessMode);
    }

    @Override
    @Deprecated
    public int getBrightnessMode() {
        return db().getBrightnessMode();
    }
}
