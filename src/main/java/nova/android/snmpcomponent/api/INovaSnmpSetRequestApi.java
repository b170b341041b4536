/*
 * Write operations an SNMP set can trigger, plus the resets and reboot. getForceBlackPicture is
 * the only getter, pairing with its setter.
 */
package nova.android.snmpcomponent.api;

public interface INovaSnmpSetRequestApi {

    void resetAllTraps();

    void rebootAgent();

    void setForceBlackSchedule(final String schedule);

    int getForceBlackPicture();

    void setForceBlackPicture(final int level);

    void setUseDviInput(final int level);

    void setBrightnessManualLevel(final int level);

    void setBrightnessOffset(final int level);

    void setBrightnessMinLimit(final int level);

    void setBrightnessMaxLimit(final int level);
}
