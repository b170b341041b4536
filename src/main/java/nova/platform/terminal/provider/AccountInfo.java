/*
 * Tracks which user is logged into each of several areas: terminal, system settings, test tool and
 * LCT control. Each area's username is stored as a string under its own key in a
 * RemoteCacheSharePreference. Each area has a getter, a save, sometimes a remove, and an
 * isUserLogined* check that treats a non-empty stored name as logged in. The terminal area also
 * keeps a separate "saveLoginedTerminalUser" flag, which its save and remove keep in step and its
 * check requires. All accessors are synchronized on the single shared instance.
 */
package nova.platform.terminal.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AccountInfo{
	/**
	 * Shared instance created lazily by getInstance or newInstance. Whichever runs first picks the
	 * constructor, so a later newInstance(context) returns the existing object and ignores its
	 * context.
	 */
	private static AccountInfo mAccountInfo;
	private RemoteCacheSharePreference mRemoteCacheSharePreference;
	private static final String TAG = AccountInfo.class.getSimpleName();

	private AccountInfo() {
		mRemoteCacheSharePreference = new RemoteCacheSharePreference();
	}
	
	private AccountInfo(Context context) {
		mRemoteCacheSharePreference = new RemoteCacheSharePreference(context);
	}  

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two racing threads from each building one.
	 */
	public static AccountInfo getInstance() {
		if (mAccountInfo == null) {
			synchronized (AccountInfo.class) {
				if (mAccountInfo == null) {
					mAccountInfo = new AccountInfo();
				}
			}
		}
		return mAccountInfo;
	}
	
	public static AccountInfo newInstance(Context context) {
		if (mAccountInfo == null) {
			synchronized (AccountInfo.class) {
				if (mAccountInfo == null) {
					mAccountInfo = new AccountInfo(context);
				}
			}
		}
		return mAccountInfo;
	}
	
	/**
	 * Logged in only when the stored name is non-empty and the flag reads true. A name whose flag
	 * is false or missing is treated as stale and removed, so this check can write. Example: name
	 * "op1" with flag false runs removeLoginedTerminalUser and returns false.
	 */
	public synchronized boolean isUserLoginedTerminal(){
		boolean res = false;
		String username = getLoginedTerminalUser();
		boolean saveRes = mRemoteCacheSharePreference.getBoolean("saveLoginedTerminalUser", false);
		if (!TextUtils.isEmpty(username)) {
			if (!TextUtils.isEmpty(username) && saveRes) {
				res = true;
			} else {
	            removeLoginedTerminalUser();
	            res = false;
			}
		} else {
			res = false;
		}
		return res;
	}
	
	/**
	 * An unset key yields the empty default passed here, which the isUserLogined* checks read as
	 * logged out.
	 */
	public synchronized String getLoginedTerminalUser(){ 
		String username = null;
		String defValue = "";
		if (mRemoteCacheSharePreference != null) {
			username = mRemoteCacheSharePreference.getString("loginTerminalUserName", defValue);
			Log.i("ACCT", "getLoginedTerminalUser(), username=" + username);
		}
		return username;
	}
	
	public synchronized boolean saveLoginedTerminalUser(String username){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			// The returned result reflects only this username write; the flag below is set to
			// "true" whatever that outcome was.
			res = mRemoteCacheSharePreference.save("loginTerminalUserName", 4, username, "terminal");
			Log.i("ACCT", "saveLoginedTerminalUser, username=" + username);
			mRemoteCacheSharePreference.save("saveLoginedTerminalUser", 5,"true","false");
		}
		return res;
	}

	public synchronized boolean removeLoginedTerminalUser(){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			Log.e("ACCT", "removeLoginedTerminalUser");
			// The result comes from removing the name. The flag is then set to "false" so a later
			// isUserLoginedTerminal reads logged out.
			res = mRemoteCacheSharePreference.remove("loginTerminalUserName");
			mRemoteCacheSharePreference.save("saveLoginedTerminalUser", 5,"false","false");
		}
		return res;
	}
	
	/**
	 * Unlike the terminal check, no flag is consulted: any non-empty stored system-settings name
	 * counts as logged in.
	 */
	public synchronized boolean isUserLoginedSystem(){
		boolean res = false;
		String username = getLoginedSystemUser();
		if (!TextUtils.isEmpty(username)) {
			res = true;
		} else {
			res = false;
		}
		return res;
	}
	
	public synchronized String getLoginedSystemUser(){ 
		String username = null;
		String defValue = "";
		if (mRemoteCacheSharePreference != null) {
			username = mRemoteCacheSharePreference.getString("loginSysSettingUserName", defValue);
		}
		return username;
	}
	
	public synchronized boolean saveLoginedSystemUser(String username){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			res = mRemoteCacheSharePreference.save("loginSysSettingUserName", 4, username, "systemSetting");
		}
		return res;
	}

	public synchronized boolean removeLoginedSystemUser(){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			res = mRemoteCacheSharePreference.remove("loginSysSettingUserName");
		}
		return res;
	}
	
	public synchronized boolean isUserLoginedTestTool(){
		boolean res = false;
		String username = getLoginedTestToolUser();
		if (!TextUtils.isEmpty(username)) {
			res = true;
		} else {
			res = false;
		}
		return res;
	}
	
	public synchronized String getLoginedTestToolUser(){ 
		String username = null;
		String defValue = "";
		if (mRemoteCacheSharePreference != null) {
			username = mRemoteCacheSharePreference.getString("loginTestToolUserName", defValue);
		}
		return username;
	}
	
	public synchronized boolean saveLoginedTestToolUser(String username){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			res = mRemoteCacheSharePreference.save("loginTestToolUserName", 4, username, "testTool");
		}
		return res;
	}
	
	public synchronized boolean isUserLoginedLCTControl(){
		boolean res = false;
		String username = getLoginedLCTControlUser();
		if (!TextUtils.isEmpty(username)) {
			res = true;
		} else {
			res = false;
		}
		return res;
	}
	
	public synchronized String getLoginedLCTControlUser(){ 
		String username = null;
		String defValue = "";
		if (mRemoteCacheSharePreference != null) {
			username = mRemoteCacheSharePreference.getString("loginLCTControlUserName", defValue);
		}
		return username;
	}
	
	/**
	 * Stores the username and, under "loginLCTIp", the ip through a three-argument save. The
	 * returned result covers only the username write.
	 */
	public synchronized boolean saveLoginedLCTUser(String username, String ip){
		boolean res = false;
		if (mRemoteCacheSharePreference != null) {
			res = mRemoteCacheSharePreference.save("loginLCTControlUserName", 4, username, "lctControl");
			mRemoteCacheSharePreference.save("loginLCTIp", 4, ip);
			
		}
		return res;
	}
}
