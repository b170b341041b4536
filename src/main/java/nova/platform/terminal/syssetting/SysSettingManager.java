/*
 * Process-wide front end that forwards system-setting requests to an ISystemSettingService held in
 * a static field. setSystSettingImpl must be called before any request. While no service is set,
 * each wrapper method throws NotImplementException. Otherwise it calls the service and returns its
 * result, and a RemoteException is turned into a printed stack trace and a -1 result.
 */
package nova.platform.terminal.syssetting;

import android.net.Uri;
import android.os.RemoteException;

import nova.platform.terminal.module.LogTest;
import nova.platform.terminal.syssetting.aidl.ISystemSettingService;

import novj.publ.net.exception.NotImplementException;

public class SysSettingManager {

	/**
	 * Static, so one service reference is shared by the singleton and every caller. Each
	 * setSystSettingImpl call replaces it, and passing null makes every wrapper throw again.
	 */
	private static ISystemSettingService mSystemSettingImpl;
	private static final SysSettingManager mSysSettingManager = new SysSettingManager();
	protected static final String TAG = SysSettingManager.class.getSimpleName();

	public static void setSystSettingImpl(ISystemSettingService systemSettingmpl) {
		mSystemSettingImpl = systemSettingmpl;
	}

	public static SysSettingManager getInstance() {
		return mSysSettingManager;
	}

	/**
	 * 检验当前更新包是否可以更新
	 *
	 * @param location
     * @return
     */
	public int checkSystemPackage(String location) throws NotImplementException {
		if (mSystemSettingImpl == null) {
			LogTest.writeLog("I","mSystemSettingImpl==null");
			throw new NotImplementException("installSystemPackage() not implemented.");
		}

		try {
			// Only RemoteException is caught; any other exception thrown by the service reaches
			// the caller unchanged.
			return mSystemSettingImpl.checkSystemPackage(location);
		} catch (RemoteException e) {
			e.printStackTrace();
			LogTest.writeLog("I","installSystemPackage e="+e.toString());
		}

		// Reached only after a RemoteException, which is logged and swallowed instead of
		// propagated.
		return -1;
	}

	/**
	 * 更新FPGA程序
	 * @param location
	 * @return
	 */
	public int updateFpga(String location) throws NotImplementException{
		if(mSystemSettingImpl == null) {
			throw new NotImplementException("updateFpga() not implemented.");
		}

		try{
			return mSystemSettingImpl.updateFpga(location);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 安装app
	 * @param uri
	 * @param flags
     * @param packageName
     * @param installFocuse
     * @param isStartAfterBoot
     * @return
     * @throws NotImplementException
     */
	public int installPackage(Uri uri, int flags, String packageName, boolean installFocuse, boolean isStartAfterBoot)
			throws NotImplementException {
		if (mSystemSettingImpl == null) {
			throw new NotImplementException("installPackage() not implemented.");
		}

		try {
			// installFocuse fills the service's isCopyData parameter by position, so the two names
			// refer to the same argument.
			return mSystemSettingImpl.installPackage(uri, flags, packageName, installFocuse,isStartAfterBoot);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}


}
