/*
 * Holds USB tethering state in static fields behind a lazily created singleton, so every caller in
 * the process shares it. Cable presence is read from the vbus sysfs file on each call, the RNDIS
 * flag holds whatever setRndisExist last stored, and callers set the ADB flag. enableUsbTethering
 * and disableUsbTethering gate ConnectivityManager.setUsbTethering on these values and write each
 * result to /cache/usb.txt and to the running log.
 */
package nova.priv.terminal.syssetting.util;

import android.content.Context;
import android.net.ConnectivityManager;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.TimeUtil;

public class UsbTetheringMode {

	private static final IBaseLogger LOGGER = LoggerManager.getRunningLogger("UsbTetheringMode");
	private static String USB_CHECK_PATH = "/sys/bus/platform/drivers/usb20_otg/vbus_status";
	private static String RNDIS_CHECK_PATH = "/sys/class/net/rndis0";
	private static String USB_EXIST = "1";
	private static String USB_UNEXIST = "0";
	private static UsbTetheringMode instance;
	private static boolean isAdbOpen;
	/**
	 * Not read from RNDIS_CHECK_PATH; it only reflects the last setRndisExist call and starts as
	 * false.
	 */
	private static boolean mIsRndisExist = false;

	public static UsbTetheringMode getInstance() {
		if (instance == null) {
			instance = new UsbTetheringMode();
			// Reset only when the instance is first created; later calls keep whatever setAdbOpen
			// stored.
			isAdbOpen = false;
		}
		return instance;
	}

	public boolean isUsbExist() {
		String statusValue = FileUtils.readStringFromFile(USB_CHECK_PATH);
		boolean result = false;
		// The file text must equal "1" exactly; any other content, or a null result, gives false.
		if (USB_EXIST.equals(statusValue)) {
			result = true;
		}
		return result;
	}

	public boolean isRndisExist() {
		return mIsRndisExist;
	}

	public void setRndisExist(boolean isExist) {
		mIsRndisExist = isExist;
	}

	/**
	 * disable USB tethering.
	 */
	public void disableUsbTethering(Context context) {
		boolean isRdnsExist = isRndisExist();
		boolean isUsbExist = isUsbExist();
		LOGGER.info("isUsbExist="+isUsbExist+",isRdnsExist="+isRdnsExist);
		// Only the RNDIS flag gates the disable. Cable presence is logged but not checked, and the
		// system service comes from the application context rather than the argument.
		if (isRdnsExist) {
			ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			int res = cm.setUsbTethering(false);
			FileUtils.writeText("[ " + TimeUtil.getCurrentTime() + " ] : disableUsbTethering() res=" + res + " \n",
					"/cache/usb.txt", true);
			LOGGER.info("disableUsbTethering() res=" + res);
		}
	}

	/**
	 * enable USB tethering.
	 */
	public void enableUsbTethering(Context context) {
		boolean isRdnsExist = isRndisExist();
		boolean isUsbExist = isUsbExist();
		LOGGER.info("isUsbExist="+isUsbExist+",isRdnsExist="
		+isRdnsExist);
		// For example, a vbus reading of "1" with the flag false calls setUsbTethering(true); with
		// the flag already true, or with the cable absent, nothing is called.
		if (isUsbExist && !isRdnsExist) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			int res = cm.setUsbTethering(true);
			FileUtils.writeText("[ " + TimeUtil.getCurrentTime() + " ] : enableUsbTethering() res=" + res + " \n",
					"/cache/usb.txt", true);
			LOGGER.info("enableUsbTethering() res=" + res);
		}
	}

	public boolean isAdbOpen() {
		return isAdbOpen;
	}

	public void setAdbOpen(boolean adbOpen) {
		isAdbOpen = adbOpen;
	}
}
