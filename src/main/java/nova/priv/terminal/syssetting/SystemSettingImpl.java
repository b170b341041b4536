/*
 * Binder service that gives other processes privileged control of the device. Each AIDL call
 * either forwards to an Android system service (power, alarm, Wi-Fi or router, telephony,
 * Ethernet, package installer, recovery) or to a vendor hardware helper, and turns the outcome
 * into an int, boolean or value; many int results use 0 for success and -1 for failure. The
 * constructor caches the context, both Ethernet helpers, the telephony manager and the heartbeat
 * listener, and the methods share them. installPackage is the one blocking flow: it registers an
 * inner receiver, starts the install, then waits on a semaphore that the receiver releases once
 * the result broadcast arrives. The Wi-Fi hotspot methods choose between WifiManager and the
 * "router" service from one SystemInfo flag.
 */
package nova.priv.terminal.syssetting;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.IpConfiguration;
import android.net.Uri;
import android.net.router.RouterManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.IWindowManager;
import android.window.ScreenCapture;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import nova.android.toolscomponent.JsonUtil;
import nova.platform.terminal.hw.fpga.FpgaInfo;
import nova.platform.terminal.hw.fpga.FpgaUpdater;
import nova.platform.terminal.hw.hdmi.HdmiOutputSwitch;
import nova.platform.terminal.module.LogTest;
import nova.platform.terminal.provider.PackageMonitorManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.platform.terminal.syssetting.aidl.ISystemSettingService;
import nova.priv.terminal.syssetting.util.EthernetManager;
import nova.priv.terminal.syssetting.util.ResolutionUtil;
import nova.publ.app.ApplicationWrapper;
import nova.publ.net.wifiap.WifiApAccount;
import nova.publ.util.FileUtilsForAndroid;
import nova.android.toolscomponent.android.ServiceUtil;

import novj.platform.vxkit.common.bean.PackageMonitorInfo;
import novj.publ.logger.ErrorLogger;
import novj.publ.util.FileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSettingImpl extends ISystemSettingService.Stub {
	/**
	 * Callback that refreshHeartBeat runs synchronously on the calling binder thread, passing the
	 * caller's category id through unchanged.
	 */
	public interface HeartBeatListener {
		public void onRefresh(String packageName);
	}
	public static Logger logger = LoggerFactory.getLogger("SystemSettingImpl");
    private Context mContext;
    /**
     * Project-level Ethernet helper; the DNS, gateway, IP and mask getters read from it, and the
     * wired-config setters write through it.
     */
    private EthernetManager ethernetManager;
    /**
     * Framework Ethernet service, used only by isDHCP to read the IP assignment mode of "eth0".
     */
    private android.net.EthernetManager mEthManager;
    private TelephonyManager mTelephonyManager;
    /**
     * May be null; refreshHeartBeat checks for null before calling it.
     */
    private HeartBeatListener mHeartBeatListener;
    public SystemSettingImpl(Context context, HeartBeatListener listener) {
    	this.mContext = context;
    	ethernetManager = EthernetManager.getInstance();
        mEthManager = (android.net.EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.mHeartBeatListener = listener;
    }
    /**
     * Waits for the result broadcast of the install session (see installPackage).
     */
    private class PackageInstallOvserver extends BroadcastReceiver {
        /**
         * Starts with zero permits, so waitFinished blocks until onReceive releases exactly one.
         * The release/acquire pair also makes the field writes done on the broadcast thread
         * visible to the thread that waits.
         */
        private final Semaphore mFinishEvent = new Semaphore(0);
        public boolean isSucceeded = false;
        public int returnCode = 0;

        /**
         * Returns true only if the result arrived within the timeout, given in milliseconds; a
         * timeout or an interruption returns false and leaves isSucceeded false.
         */
        public boolean waitFinished(long timeout) {
            try {
                return mFinishEvent.tryAcquire(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, so one observer instance handles exactly one
            // install result.
            mContext.unregisterReceiver(this);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            // A broadcast that lacks the status extra counts as STATUS_FAILURE. This local shadows
            // the field, which is assigned further down.
            int returnCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            Log.i(TAG, "PackageInstallOvserver:" + returnCode);
            LogTest.writeLog("I","packageInstalled packageName="+packageName+",returnCode="+returnCode);
            if(returnCode == PackageInstaller.STATUS_SUCCESS) {
                isSucceeded = true;
            }
            this.returnCode = returnCode;
            // Released only after isSucceeded and returnCode are set, so the waiting thread reads
            // the final values.
            mFinishEvent.release();
        }
    }

    @Override
    public Bitmap screenshot(int x, int y) throws RemoteException {
        return captureScreen(x, y);
    }

    /**
     * SDK 35 form of SurfaceControl.screenshot(width, height): the default display, scaled to
     * the size; null when nothing was captured.
     */
    public static Bitmap captureScreen(int width, int height) throws RemoteException {
        // The synchronous listener collects the result of captureDisplay on the default display;
        // null capture arguments leave the capture settings to the window manager.
        ScreenCapture.SynchronousScreenCaptureListener listener = ScreenCapture.createSyncCaptureListener();
        IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE))
                .captureDisplay(Display.DEFAULT_DISPLAY, null, listener);
        ScreenCapture.ScreenshotHardwareBuffer buffer = listener.getBuffer();
        // Scales with filtering to the requested size, so a call with 960 x 540 on a 1920 x 1080
        // display returns a half-size bitmap; it returns null when no buffer came back.
        return buffer == null ? null : Bitmap.createScaledBitmap(buffer.asBitmap(), width, height, true);
    }

    @Override
    public boolean reboot(String reason) throws RemoteException {
        // Returns false only when the context is null; otherwise PowerManager.reboot normally does
        // not return.
        if (mContext!=null) {
            PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            pManager.reboot(reason);
            return true;
        }
            return false;
    }

    @Override
    public int setTime(long millisc) throws RemoteException {
        // millisc is wall-clock time in milliseconds since the epoch; the method returns -1 only
        // when the alarm service is unavailable.
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setTime(millisc);
            return 0;
        }
        return -1;
    }

    @Override
    public int setZone(String zone) throws RemoteException {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setTimeZone(zone);
            return 0;
        }
        return -1;
    }

    @Override
    public int setWifiApEnable(boolean enable) throws RemoteException {
        WifiConfiguration config = new WifiConfiguration();
        SystemInfo systemInfo = SystemInfo.getInstance();
        String ssid = "";
        String preSharedKey = "";
        int channel = 11;
        // A non-empty user SSID prefix wins; the prefix, password and channel then all come from
        // the user values, otherwise all three come from the OS defaults.
        if (TextUtils.isEmpty(systemInfo.getUserApSsidPrefix())) {
            ssid = systemInfo.getOsApSsidPrefix();
            preSharedKey = systemInfo.getOsApPassword();
            channel = systemInfo.getOsApChannelId();
        } else {
            ssid = systemInfo.getUserApSsidPrefix();
            preSharedKey = systemInfo.getUserWifiApPassword();
            channel = systemInfo.getUserApChannelId();
        }
        String suffix = systemInfo.getWifiApSsidSuffix();
        // The final SSID is the chosen prefix followed by the shared suffix, so prefix "Term" and
        // suffix "01" give "Term01".
        config.SSID = ssid + suffix;
        config.preSharedKey = preSharedKey;
        config.apChannel = channel;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // With the switch flag set, WifiManager starts soft AP with this config or stops it;
        // without it, the "router" service gets both the config and the flag.
        if (SystemInfo.getInstance().isSupportWifiApSwitch()) {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (enable) {
                mWifiManager.startSoftAp(config);
            } else {
                mWifiManager.stopSoftAp();
            }
        }else{
            RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
            mRouterManager.setWifiApEnabled(config, enable);
        }
        // Returns 0 on every path that completes; failures in the managers surface only as
        // exceptions.
        return 0;
    }

    @Override
    public boolean isWifiApEnable() throws RemoteException {
    	// Ends up true only when the state equals WIFI_AP_STATE_ENABLED; enabling, disabling and
    	// failed states all give false.
    	boolean result  = true;
        if (SystemInfo.getInstance().isSupportWifiApSwitch()) {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager.getWifiApState() != WifiManager.WIFI_AP_STATE_ENABLED) {
                result = false;
            }
        }else{
            RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
            if (mRouterManager.getWifiApEnabledState() != WifiManager.WIFI_AP_STATE_ENABLED) {
                result = false;
            }
        }
    	return result;
    }

    @Override
    public int setWifiApAccount(String ssid, String password) throws RemoteException {
        // Rejects null or empty values with a RemoteException before any configuration is built.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            throw new RemoteException("ssid or password is invalid.");
        }
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is stored verbatim, with no suffix appended. setWifiApEnable builds its own
        // configuration from SystemInfo and does not reuse the values stored here.
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        if (SystemInfo.getInstance().isSupportWifiApSwitch()) {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mWifiManager.setWifiApConfiguration(config);
        }else{
            RouterManager mRouterManager = (RouterManager) mContext.getSystemService("router");
            mRouterManager.setWifiApConfiguration(config);
        }
        return 0;
    }

    @Override
    public WifiApAccount getWifiApAccount() throws RemoteException {
        SystemInfo systemInfo = SystemInfo.getInstance();
        String suffix = systemInfo.getWifiApSsidSuffix();
        String ssid = "";
        String pwd = "";
        // Uses the same precedence as setWifiApEnable. The account holds the full SSID (prefix
        // plus suffix) and also the suffix on its own.
        if (!TextUtils.isEmpty(systemInfo.getUserApSsidPrefix())) {
            ssid = systemInfo.getUserApSsidPrefix();
            pwd = systemInfo.getUserWifiApPassword();
        } else {
            ssid = systemInfo.getOsApSsidPrefix();
            pwd = systemInfo.getOsApPassword();
        }
        return new WifiApAccount(ssid + suffix, pwd, suffix);
    }

    @Override
    public FpgaInfo getFpgaInfo() throws RemoteException {
        FpgaUpdater fpgaUpdater = new FpgaUpdater();
        String header = fpgaUpdater.getFpgaHeader();
        // Returns null when no header is available; otherwise the header is parsed as JSON into
        // FpgaInfo.
        return header == null ? null : JsonUtil.fromJson(header, FpgaInfo.class);
    }

    @Override
    public int installPackage(Uri packageURI, int installFlags, String packageName, boolean startAfterInstalled, boolean isStartAfterBoot) {
        // packageURI must be non-null, and only its path is used. The sequence is: start the
        // install, wait for the result, optionally launch the package, then register it with the
        // package monitor.
        logger.info("packageInstall:{},path={}",packageName,packageURI.getPath());
        LogTest.writeLog("I","packageInstall: packageName="+packageName+",packageURI.getPath()="+packageURI.getPath());
        PackageInstallOvserver pkgObserver = new PackageInstallOvserver();
        try {
            // Any exception while starting the install returns -1 before the method starts
            // waiting.
            SysPackageManager.installPackage(mContext, packageURI.getPath(), pkgObserver);
        } catch (Exception e) {
            logger.error("installPackage", e);
            return -1;
        }
        // Waits up to 5 * 60 * 1000 = 300000 ms; a timeout returns -1 even if the install later
        // completes.
        if (pkgObserver.waitFinished(5 * 60 * 1000) == false) {
            return -1;
        }
        if (pkgObserver.isSucceeded) {
            if (startAfterInstalled) {
                try {
                    // Three known packages are started as services by explicit class name; any
                    // other package is started through its launch intent, when it has one.
                    if("nova.priv.terminal.screen".equals(packageName)){
                        ServiceUtil.startService(mContext, "nova.priv.terminal.screen", "nova.priv.terminal.screen.ScreenService");
                    } else if("nova.priv.terminal.daemonservice".equals(packageName)){
                        ServiceUtil.startService(mContext, "nova.priv.terminal.daemonservice", "nova.priv.terminal.daemonservice.DaemonService");
                    } else if("apriv.router".equals(packageName)){
                        ServiceUtil.startService(mContext, "apriv.router", "apriv.router.RouterService");
                    } else {
                        Intent intent = FileUtilsForAndroid.getLaunchIntentForPackage(mContext,packageName);
                        if (intent != null){
                            mContext.startActivity(intent);
                        } else {
                        	logger.error("launch intent for the package is null");
                        }
                }
            	}catch (ActivityNotFoundException ex) {
                    ErrorLogger.e(ex);
                    return -1;
                }
            }
            try {
                // Every package except the listed terminal and router packages is added to the
                // package monitor with the caller's isStartAfterBoot. A failure here is only
                // logged and the method still returns 0.
                if (!TextUtils.isEmpty(packageName) &&
                        !packageName.equals("nova.priv.terminal.screen") &&
                        !packageName.equals("nova.priv.terminal.hw") &&
                        !packageName.equals("nova.priv.terminal.player") &&
                        !packageName.equals("nova.priv.terminal.lct") &&
                        !packageName.equals("nova.priv.terminal.trace") &&
                        !packageName.equals("apriv.router") &&
                        !packageName.equals("nova.priv.terminal.daemonservice") &&
                        !packageName.equals("nova.priv.terminal.syssetting")) {
                    PackageMonitorInfo packageInfo = new PackageMonitorInfo(packageName, packageName, isStartAfterBoot, 1, true, "APP");
                    PackageMonitorManager packageMonitorManager = new PackageMonitorManager(ApplicationWrapper.getContext());
                    packageMonitorManager.addPackageMonitorInfo(packageInfo);
                }
            } catch (Exception ex) {
                logger.error("update error", ex);
            }
        } else {
            // isSucceeded is false only when the status differed from STATUS_SUCCESS (0), so this
            // path never returns 0.
            return pkgObserver.returnCode;
        }
        return 0;
    }

    @Override
    public void forceStopPackage(String packageName) throws RemoteException {
        // Any failure, including a missing service, is rethrown as a RemoteException whose message
        // carries the original exception text.
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            am.forceStopPackage(packageName);
        } catch (Exception e) {
            throw new RemoteException("forceStopPackage" + e);
        }
    }

    @Override
    public int uninstallPackage(String packageName, int flag) {
        SysPackageManager pManager = new SysPackageManager(mContext);
        // flag 0 deletes the package for all users; any other value keeps its data. The result
        // comes straight from SysPackageManager.
        if (flag == 0) {
            return pManager.deletePackage(packageName, PackageManager.DELETE_ALL_USERS);
        } else {
            return pManager.deletePackage(packageName, PackageManager.DELETE_KEEP_DATA);
        }
    }
    
        /**
         * Tag shared by the Android Log and trace logger calls in this class, including those in
         * the install receiver.
         */
        public static final String TAG = SystemSettingImpl.class.getSimpleName();

    @Override
    public int checkSystemPackage(String path) throws RemoteException {
        int ret = -1;
        Log.i(TAG, "checkSystemPackage system:" + path);
        LogTest.writeLog("I","checkSystemPackage path="+path);
        try {
            File packageFile = new File(path);
            // Returns 0 only if signature verification finishes without throwing. A null
            // certificate file makes RecoverySystem use the system default certificates, and
            // progress is only logged.
            RecoverySystem.verifyPackage(packageFile, new RecoverySystem.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    LogTest.writeLog("I","RecoverySystem.verifyPackage onProgress arg0="+progress);
                    Log.i(TAG, "install system: progress:"+progress);
                }
            }, null);
            ret = 0;
        } catch (IOException e) {
            e.printStackTrace();
            nova.publ.trace.Logger.e(TAG, e + "");
            LogTest.writeLog("I","IOException e="+e.toString());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            nova.publ.trace.Logger.e(TAG, e + "");
            LogTest.writeLog("I","GeneralSecurityException e="+e.toString());
        }catch(Exception e) {
            e.printStackTrace();
            nova.publ.trace.Logger.e(TAG, e + "");
            LogTest.writeLog("I","Exception e="+e.toString());
        }
        return ret;
    }
    
    @Override
    public int installSystemPackage(String path) throws RemoteException {
        int ret = -1;
        nova.publ.trace.Logger.i(TAG, "upgrade system:" + path);
        LogTest.writeLog("I","installSystemPackage path="+path);
        try {
            // RecoverySystem.installPackage reboots into recovery to apply the package. When that
            // reboot happens, the success logging and the 0 return below do not run.
            RecoverySystem.installPackage(mContext.getApplicationContext(), new File(path));
            nova.publ.trace.Logger.i(TAG, "--upgrade ok.---");
            LogTest.writeLog("I","--upgrade ok.---");
            ret = 0;
        } catch (IOException e) {
            e.printStackTrace();
            nova.publ.trace.Logger.e(TAG, e + "");
            LogTest.writeLog("I","IOException e="+e.toString());
        } catch(Exception e) {
            e.printStackTrace();
            nova.publ.trace.Logger.e(TAG, e + "");
            LogTest.writeLog("I","Exception e="+e.toString());
        }
        return ret;
    }

    @Override
    public int updateFpga(String path) throws RemoteException {
        nova.publ.trace.Logger.e(TAG, "path=" + path);
        LogTest.writeLog("I","updateFpga path="+path);
        int ret = -1;
        File file = new File(path);
        // Files that are missing or 1024 bytes or smaller are not touched and give -1.
        if (file.exists() && file.length() > 1024) {
            nova.publ.trace.Logger.e(TAG, "file.length()=" + file.length());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The whole image is held in memory, and its length is cast to int.
                int fileSize = (int) file.length();
                byte[] buffer = new byte[fileSize];
                // A single read is used; if it returns fewer bytes than the file size, the update
                // is skipped and the result stays -1.
                int len = fis.read(buffer, 0, fileSize);
                if (len == fileSize) {
                    FpgaUpdater fpgaUpdater = new FpgaUpdater();
                    // The result code comes directly from FpgaUpdater.update.
                    ret = fpgaUpdater.update(buffer, fileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        nova.publ.trace.Logger.i(TAG, "updateFpga:" + ret);
        return ret;
    }

    @Override
    public int setHdmiOutputEnable(boolean enable) throws RemoteException {
        // A new helper is created on each call, and its result is returned unchanged.
        HdmiOutputSwitch hdmiOutputSwitch = new HdmiOutputSwitch();
        return hdmiOutputSwitch.setHdmiOutputEnable(enable);
    }

    @Override
    public int getHdmiOutputEnable() throws RemoteException {
        HdmiOutputSwitch hdmiOutputSwitch = new HdmiOutputSwitch();
        return hdmiOutputSwitch.getHdmiOutputEnable();
    }
    
	@Override
	public int rebootSwipeUserData(String reason, boolean clearSdcard) throws RemoteException {
		int ret = 0;
		try {
			// true sends ACTION_FACTORY_RESET to the "android" package with external storage
			// wiping requested; false sends MASTER_CLEAR without that extra. Both broadcasts
			// return at once, so the method returns 0 unless sending throws, which is rethrown as
			// a RemoteException.
			if(clearSdcard){
				Intent intent = new Intent(Intent.ACTION_FACTORY_RESET);
				intent.setPackage("android");
				intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
				intent.putExtra(Intent.EXTRA_REASON, "WipeAllFlash");
				intent.putExtra(Intent.EXTRA_WIPE_EXTERNAL_STORAGE, true);
				mContext.sendBroadcast(intent);
			}else {
				Intent intent =new Intent("android.intent.action.MASTER_CLEAR");
				intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
				intent.putExtra(Intent.EXTRA_REASON, "MasterClearConfirm");
				mContext.sendBroadcast(intent);
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		return ret;
	}

	@Override
	public int getOTGUsbMode() throws RemoteException {
		// A fresh OTGUsbMode is created per call; only setMode needs the context.
		OTGUsbMode mUsbMode = new OTGUsbMode();
		return mUsbMode.getMode();
	}

	@Override
	public int setOTGUsbMode(int usbMode) throws RemoteException {
		OTGUsbMode mUsbMode = new OTGUsbMode();
		return mUsbMode.setMode(mContext, usbMode);
	}

	@Override
	public String getCurrentResolution(int requestCode, int type) throws RemoteException {
		// The request code and type pass through to ResolutionUtil unchanged, as in the two
		// resolution methods below.
		return ResolutionUtil.getCurrentResolution(requestCode, type);
	}

	@Override
	public String[] getSupportedResolution(int requestCode, int type) throws RemoteException {
		return ResolutionUtil.getSupportedResolution(requestCode, type);
	}

	@Override
	public int setResolution(int requestCode, int type, String resolution) throws RemoteException {
		return ResolutionUtil.setResolution(requestCode, type, resolution);
	}

	@Override
	public String getDns() {
		// Returns what the Ethernet helper holds; isDHCP calls getEthInfoFromDhcp or
		// getEthInfoFromStaticIp on the same helper.
		return ethernetManager.getDns();
	}

	@Override
	public String getGateWay() {
		return ethernetManager.getGateway();
	}

	@Override
	public String getIp() {
		return ethernetManager.getIp();
	}

	@Override
	public String getSubNetMask() {
		return ethernetManager.getMask();
	}

	@Override
	public void saveWiredNetworkConfig(int requestCode, String ip, String mask, String gateWay, String dns) {
        Log.i(TAG, "---saveWiredNetworkConfiguration from sever process---");
        // 0 = DHCP, 1 = static address
        switch (requestCode) {
        // Any request code other than 0 or 1 changes nothing.
        case 0:
        	ethernetManager.setDHCPConfiguration();
        	break;
        case 1:
        	Log.i(TAG, "set static");
        	// IP, mask and gateway must all be non-empty. DNS is not checked and is always wrapped
        	// as a single-element array, even when null.
        	if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mask) && !TextUtils.isEmpty(gateWay)) {
        		ethernetManager.setStaticIpConfiguration(ip, mask, gateWay, new String[]{dns});
        	}else {
        		Log.i(TAG, "---ip or mask or gateWay is null");
        	}
        	break;
        }		
	}


	@Override
	public boolean isDHCP() {
		Log.i(TAG, "isDHCP()");
		// Reads the assignment mode of "eth0"; a null mode returns false, the same as static.
		android.net.IpConfiguration.IpAssignment mode = mEthManager.getConfiguration("eth0").getIpAssignment();
		if (mode != null) {
			if(mode == IpConfiguration.IpAssignment.DHCP) {
				Log.i(TAG , "mode != null, is DHCP");
				ethernetManager.getEthInfoFromDhcp();
				return true;
			} else {
				Log.i(TAG , "mode != null, is STATIC");
				ethernetManager.getEthInfoFromStaticIp();
				return false;
			}
		} else {
			Log.i(TAG , "mode == null");
		}
		
		return false;
	}

	@Override
	public boolean isMobileModuleExisted() throws RemoteException {
		// Checks only that the idVendor file exists for this fixed USB port path; its contents are
		// never read.
		String mobileModulePath = "/sys/bus/usb/devices/1-1.2/idVendor";
		File file = new File(mobileModulePath);
		return file.exists();
	}

	

	@Override
	public boolean isDataRoaming() throws RemoteException {
		
		return mTelephonyManager.isDataRoamingEnabled();
	}

	@Override
	public boolean isEnable4G() throws RemoteException {
		// Maps the current network type to its bitmask and tests the 4G bits, so an LTE connection
		// gives true.
		return (TelephonyManager.getBitMaskForNetworkType(mTelephonyManager.getNetworkType())
				& TelephonyManager.NETWORK_CLASS_BITMASK_4G) != 0;
	}

	@Override
	public boolean isMobileData() throws RemoteException {
		return mTelephonyManager.getDataEnabled(); 
	}

	@Override
	public void setDataRoaming(boolean isDataRoaming) throws RemoteException {
		mTelephonyManager.setDataRoamingEnabled(isDataRoaming);
	}

	@Override
	public void setEnable4G(boolean isEnable4G) throws RemoteException {
		if (isEnable4G) {
			// The raw preferred network type values 8 and 6 go to the default subscription. Unlike
			// setNetworkType, this call drops the boolean result.
			mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), 8);
		}else {
			mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), 6);			
		}
	}

	@Override
	public void setMobileData(boolean isMobileData) throws RemoteException {
		mTelephonyManager.setDataEnabled(isMobileData);
	}

	@Override
	public boolean setNetworkType(int networkType) throws RemoteException {
		// The caller's network type is forwarded as is, and the framework's success flag is
		// returned.
		return mTelephonyManager.setPreferredNetworkType(SubscriptionManager.getDefaultSubscriptionId(), networkType);
	}

	@Override
	public String getProviderName() throws RemoteException {
		return mTelephonyManager.getSimOperatorName();
	}

	@Override
	public long refreshHeartBeat(String categoryId) throws RemoteException {
		// Milliseconds since boot, excluding deep sleep. The value is taken before the listener
		// runs, so it reflects when the call arrived.
		long currentMillisec = SystemClock.uptimeMillis();
		if(mHeartBeatListener != null) {
			mHeartBeatListener.onRefresh(categoryId);
		}
		return currentMillisec;
	}

	@Override
	public int getVideoHdmiOutputEnable() throws RemoteException {
		HdmiOutputSwitch mHdmiOutputSwitch = new HdmiOutputSwitch();
		return mHdmiOutputSwitch.getVideoHdmiEnable();
	}

	@Override
	public boolean copyFile2Cache(String srcFile, String targetFolderPath) throws RemoteException {
		// Delegates entirely to FileUtils.copyFile and returns its boolean result.
		return FileUtils.copyFile(srcFile, targetFolderPath);
	}

	@Override
	public void setEthernetEnable(boolean enable) throws RemoteException {
		ethernetManager.setEthernetEnable(enable);
	}

	@Override
	public void startSystemEmergencyHeartbeat(String token, String playerIdentifier, String identifier) throws RemoteException {
        List<Integer> plusePort = new ArrayList<>();
        plusePort.add(0);
        return;
		
	}
}
