package nova.platform.terminal.hw.led;

import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingLedApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The terminal's indicator LEDs, through the system-setting LED service: the HDMI LED on or off
 * and the running LED blinking.
 */
public class LedControlManager {

    private static final String HDMI_LED = "/sys/class/leds/hdmi/brightness";
    /**
     * Created eagerly when the class loads.
     */
    private static final LedControlManager sInstance = new LedControlManager();

    private final Logger mLogger = LoggerFactory.getLogger("LedControlManager");

    public static LedControlManager getInstance() {
        return sInstance;
    }

    public void hdmiLedOn() {
        switchHdmiLed(true);
    }

    public void hdmiLedOff() {
        switchHdmiLed(false);
    }

    /**
     * Blinks with the given period in ms, count times (-1: until told otherwise).
     */
    public void runningLedTwinkle(long period, int count) {
        // Failures are logged and never thrown to the caller.
        try {
            ISysSettingLedApi api = NRouter.getInstance().navigation(ISysSettingLedApi.class);
            // Without a registered LED service, nothing happens.
            if (api != null) {
                api.startTwinkleLed(ISysSettingLedApi.TYPE_RUNNING, period, count);
            }
        } catch (Exception e) {
            mLogger.error("runningLedTwinkle: {}", e.toString());
        }
    }

    private void switchHdmiLed(boolean on) {
        try {
            ISysSettingLedApi api = NRouter.getInstance().navigation(ISysSettingLedApi.class);
            if (api != null) {
                // The HDMI LED is addressed by its sysfs brightness path.
                api.switchLed(HDMI_LED, on);
            }
        } catch (RuntimeException e) {
            mLogger.error("switchHdmiLed: {}", e.toString());
        }
    }
}
