/*
 * Reacts to tethering, mass-storage sharing and USB state broadcasts by checking USB tethering
 * again and turning it on or off through the UsbTetheringMode singleton. onReceive saves the
 * context and flags. updateState fetches the tetherable, tethered and errored interface lists from
 * ConnectivityManager. updateUsbState matches those lists against the USB interface regexes and
 * picks one outcome. The tethered result is written back into UsbTetheringMode before its flags
 * are read, so the decision uses the state from this broadcast.
 */
package nova.priv.terminal.syssetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;

import nova.priv.terminal.syssetting.util.UsbTetheringMode;
import nova.publ.util.LogTest;

public class UsbTetherChangeReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so the mass-storage state set by one receiver instance is seen by every other
	 * instance in the process; the remaining state fields belong to a single instance.
	 */
	private static boolean mMassStorageActive;
	private String[] mUsbRegexs;
	private boolean mUsbConnected; // usb状态
	private boolean mConfiguration; // usb状态
	private static String USB_CHECK_PATH = "/sys/bus/platform/drivers/usb20_otg/vbus_status";

	
	private static String USB_EXIST = "1";

	private static String USB_UNEXIST = "0";
	private boolean isSuccess = false;
	private Context mContext;
	
	/**
	 * The manifest declares this receiver, and Android builds it with no arguments; the regex list
	 * is then read at the first state update.
	 */
	public UsbTetherChangeReceiver() {
	}

	public UsbTetherChangeReceiver(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mUsbRegexs = cm.getTetherableUsbRegexs();
	}

	@Override
	public void onReceive(Context content, Intent intent) {
		// Kept so that updateState and updateUsbState can get their system services and pass the
		// context on to UsbTetheringMode.
		mContext = content;
		String action = intent.getAction();
		// A tether state change is only logged and does not trigger a check; each of the other
		// three actions updates a flag first and then calls updateState.
		if (action.equals(ConnectivityManager.ACTION_TETHER_STATE_CHANGED)) {
			LogTest.writeLog("ACTION_TETHER_STATE_CHANGED");

		} else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
			LogTest.writeLog("ACTION_MEDIA_SHARED");
			mMassStorageActive = true;
			updateState();

		} else if (action.equals(Intent.ACTION_MEDIA_UNSHARED)) {
			LogTest.writeLog("ACTION_MEDIA_UNSHARED");
			mMassStorageActive = false;
			updateState();

		} else if (action.equals(UsbManager.ACTION_USB_STATE)) {
			// Both extras default to false when absent, which updateUsbState treats as unplugged
			// and unconfigured.
			mUsbConnected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);
			mConfiguration = intent.getBooleanExtra(UsbManager.USB_CONFIGURED, false);
			LogTest.writeLog("ACTION_USB_STATE,mUsbConnected=" + mUsbConnected 
					+ ",mConfiguration="+mConfiguration);
			updateState();

		}
	}

	private void updateState() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Filled here when the no-argument constructor was used; the list is fetched once and
		// reused by later updates from the same instance.
		if (mUsbRegexs == null) {
			mUsbRegexs = cm.getTetherableUsbRegexs();
		}
		String[] available = cm.getTetherableIfaces(); // sorted list of ifaces
														// that are available to
														// be tethered
		String[] tethered = cm.getTetheredIfaces(); // sorted list of ifaces that
													// are currently tethered
		String[] errored = cm.getTetheringErroredIfaces(); // sorted list of
															// ifaces
															// that are
															// tethered
															// but in an
															// error state
		updateUsbState(available, tethered, errored);
	}

	private void updateUsbState(String[] available, String[] tethered, String[] errored) {
		LogTest.writeLog("*---updateUsbState-----*" + "available:" + tethersToString(available) + ",tethered:"
				+ tethersToString(tethered) + ",errored:" + tethersToString(errored) + ",mUsbRegexs:"
				+ tethersToString(mUsbRegexs));

		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean usbAvailable = mUsbConnected && !mMassStorageActive;
		int usbError = ConnectivityManager.TETHER_ERROR_NO_ERROR;
		// Keeps only the first non-zero error: once usbError differs from TETHER_ERROR_NO_ERROR,
		// later matching interfaces are not queried. With an empty regex list nothing matches, and
		// all three results keep their defaults.
		for (String s : available) {
			for (String regex : mUsbRegexs) {
				if (s.matches(regex)) {
					if (usbError == ConnectivityManager.TETHER_ERROR_NO_ERROR) {
						usbError = cm.getLastTetherError(s);
					}
				}
			}
		}
		boolean usbTethered = false;
		for (String s : tethered) {
			for (String regex : mUsbRegexs) {
				if (s.matches(regex))
					usbTethered = true;
			}
		}
		boolean usbErrored = false;
		for (String s : errored) {
			for (String regex : mUsbRegexs) {
				if (s.matches(regex))
					usbErrored = true;
			}
		}
		// The RNDIS flag is overwritten with this broadcast's tethered result, so isRndisExist
		// below and the checks inside enableUsbTethering and disableUsbTethering see it.
		UsbTetheringMode.getInstance().setRndisExist(usbTethered);
		boolean isRdnsExist = UsbTetheringMode.getInstance().isRndisExist();
		boolean isUsbExist = UsbTetheringMode.getInstance().isUsbExist();
		LogTest.writeLog(	  "usbTethered"+"="+usbTethered+","
							+ "usbAvailable"+"="+usbAvailable+","
							+ "usbErrored"   +"="+usbErrored+","
							+ "mMassStorageActive"+"="+mMassStorageActive);
		
		// Branches are tried in order and only the first that matches acts. For example, a vbus
		// reading of "1" with RNDIS tethered takes this branch and changes nothing, even while
		// storage is shared.
		if ((isUsbExist)&&(isRdnsExist)&&(usbTethered)) {
			LogTest.writeLog("usbTethered is using");
			
		} else if (usbAvailable) {
			if (usbError == ConnectivityManager.TETHER_ERROR_NO_ERROR) {
				boolean isAbdOpen = UsbTetheringMode.getInstance().isAdbOpen();
				// Tethering is requested only when ADB is not flagged open and the configured
				// extra was true; enableUsbTethering still checks the vbus file and the RNDIS flag
				// itself.
				if (!isAbdOpen) {
					if(mConfiguration){
						UsbTetheringMode.getInstance().enableUsbTethering(mContext);
					}
				}
				
			} else {
				LogTest.writeLog("enable usbTethered is error");
			}
		} else if (usbErrored) {
			LogTest.writeLog("enable usbTethered is error");
			
		} else if (mMassStorageActive) {
			LogTest.writeLog("usb storage function do not enable");
			
		} else {
			LogTest.writeLog("usb  is not connect");
			// usb线拔开后需要disable rdns
			UsbTetheringMode.getInstance().disableUsbTethering(mContext);
		}
	}

	private String tethersToString(String[] tethers) {

		StringBuffer buffer = new StringBuffer();
		// Joins the entries with commas for logging: {"rndis0","wlan0"} becomes "rndis0,wlan0", an
		// empty array gives no text, and null gives "is null".
		if (tethers == null) {
			buffer.append("is null");
		} else {
			final int N = tethers.length;

			for (int i = 0; i < N; i++) {
				if (i != 0) {
					buffer.append(',');
				}
				buffer.append(tethers[i]);
			}

		}
		return buffer.toString();

	}

}
