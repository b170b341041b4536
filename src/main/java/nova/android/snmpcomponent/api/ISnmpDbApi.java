package nova.android.snmpcomponent.api;

/**
 * Persisted agent settings; setters report through their boolean whether the write completed.
 */
public interface ISnmpDbApi {
    /**
     * @return true - If operation has been completed, otherwise - false
     */
    boolean setCommunity(final String community);

    String getCommunity();

    /**
     * @return true - If operation has been completed, otherwise - false
     */
    boolean setTrapServer(final String trapServer);

    String getTrapServer();

    /**
     * @return true - If operation has been completed, otherwise - false
     */
    boolean setNtpServer(final String ntpServer);

    String getNtpServer();

    /**
     * @return true - If operation has been completed, otherwise - false
     */
    boolean setLocation(final String location);

    String getLocation();

    /**
     * @return true - If operation has been completed, otherwise - false
     */
    boolean setTrapPeriod(final int trapPeriod);

    int getTrapPeriod();

    /**
     * Kept only for existing callers; brightness mode is also exposed through the controller API.
     */
    @Deprecated
    boolean setBrightnessMode(final int brightnessMode);

    @Deprecated
    int getBrightnessMode();
}
