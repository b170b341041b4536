/*
 * Holds display indices, display interface codes, custom-resolution result codes and a default
 * resolution. The default is 1920x1080 unless the configuration reports a TCC70 device, in which
 * case the static initializer lowers it to 1280x720.
 */
package nova.priv.terminal.syssetting.util;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.moduleannotation.DeviceType;

public class ResolutionConstant {

	public static final int AUX_DISPLAY = 1;
	public static final int MAIN_DISPLAY = 0;
	public static final int DISPLAY_INTERFACE_TV = 1;
	public static final int DISPLAY_INTERFACE_YPbPr = 2;
	public static final int DISPLAY_INTERFACE_VGA = 3;
	public static final int DISPLAY_INTERFACE_HDMI = 4;
	public static final int DISPLAY_INTERFACE_LCD = 5;

	public static final int CUSTOM_RESOLUTION_SET_FAILED = -1;
	public static final int CUSTOM_RESOLUTION_SET_SUCCESS = 0;
	public static final int CUSTOM_RESOLUTION_OFF_LIMITS = -2;

	/**
	 * Not final, so the static block can override these values when the class loads.
	 */
	public static int DEFAULT_WIDTH = 1920;
	public static int DEFAULT_HEIGHT = 1080;

	static {
		if (ConfigurationManager.INSTANCE.isDeviceSupported(DeviceType.TCC70)) {
			DEFAULT_WIDTH = 1280;
			DEFAULT_HEIGHT = 720;
		}
	}
}
