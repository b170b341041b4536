/*
 * Holds the default screen resolution of 1920 by 1080. A static initializer changes it to 1280 by
 * 720 when the configuration matches TCC70 devices.
 */
package nova.android.screenshotservice.external.contract;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.moduleannotation.DeviceType;

public class ResolutionConstant {
    public static int DEFAULT_HEIGHT = 1080;
    public static int DEFAULT_WIDTH = 1920;
    static {
        if (ConfigurationManager.INSTANCE.isDeviceMatch(DeviceType.TCC70)) {
            DEFAULT_WIDTH = 1280;
            DEFAULT_HEIGHT = 720;
        }
    }
}
