/*
 * Reads application details from Android's PackageManager into AppInfo holders in three ways: one
 * installed package by name, an APK file on disk, or a list selected by a numeric filter code.
 * Each path fills label, icon, package name and version. The list path uses the private getAppInfo
 * helper, and the running-app filter also asks ActivityManager for live processes. Lookup failures
 * are caught and printed or logged, so callers get null or partly filled results instead of
 * exceptions.
 */
package nova.publ.pm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import novj.publ.logger.ErrorLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**基于Android系统自带的PackageManager做的封装，使获取应用包信息变得更为方便
 * 
 *
 */
public class UserPackageManager {
	public static final String TAG = UserPackageManager.class.getSimpleName();
	private Logger logger = LoggerFactory.getLogger( "UserPackageManager" );
	//系统上下文
	protected Context mContext = null;
	//package manager
	protected PackageManager mPkgManager = null;
	
	public UserPackageManager( Context context ) {
		mContext = context;
		// The PackageManager is fetched once here, so context must be non-null.
		mPkgManager = mContext.getPackageManager();
	}

	/** 获取已安装应用的信息
	 * @param packageName
	 * @param flags
	 * @return
	 */
	public AppInfo getInstalledAppInfo(String packageName, int flags) {
		// Stays null when the package is not installed (getPackageInfo throws
		// NameNotFoundException, caught below) or when any other step throws.
		AppInfo appInfo = null;
		try {
			PackageInfo packageinfo = mPkgManager.getPackageInfo( packageName, flags );
			if ( packageinfo != null ) {
				appInfo = new AppInfo();
				appInfo.setVerionName(packageinfo.versionName);
				appInfo.setVerionCode(packageinfo.versionCode);
				// Without applicationInfo, label, icon and package name keep AppInfo's defaults:
				// empty strings and a null icon.
				if( packageinfo.applicationInfo != null ){
					// 应用程序名称
					appInfo.setLabel( (String) packageinfo.applicationInfo.loadLabel(mPkgManager));
					// 应用程序图标
					appInfo.setIcon( packageinfo.applicationInfo.loadIcon(mPkgManager));
					appInfo.setPackageName( packageinfo.applicationInfo.packageName );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return appInfo;
	}
	
	/**获取指定apk的应用信息
	 * @param archiveFilePath
	 * @return
	 */
	public AppInfo getArchivePackageInfo( String archiveFilePath ){
		AppInfo appInfo = null;
		int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES;
		try {
			// Returns null when the file cannot be parsed as a package, in which case this method
			// returns null too.
			PackageInfo packageinfo = mPkgManager.getPackageArchiveInfo( archiveFilePath, flags );
			if ( packageinfo != null ) {
				appInfo = new AppInfo();
				// The file name is the text after the last '/': "/sdcard/apps/demo.apk" gives
				// "demo.apk". A path with no '/' gives lastIndexOf -1, so substring(0) keeps the
				// whole string.
				Log.d( TAG, "fileName=" + archiveFilePath.substring( archiveFilePath.lastIndexOf( "/" ) + 1 ) );
				appInfo.setPath( archiveFilePath );
				appInfo.setName( archiveFilePath.substring( archiveFilePath.lastIndexOf( "/" ) + 1 ));
				// Version
				appInfo.setVerionName( packageinfo.versionName );
				appInfo.setVerionCode( packageinfo.versionCode );
				// An archive's ApplicationInfo has no installed location, so both source paths are
				// pointed at the file before loadLabel and loadIcon, which read resources from
				// there.
				packageinfo.applicationInfo.sourceDir = archiveFilePath;
				packageinfo.applicationInfo.publicSourceDir = archiveFilePath;
				// 应用程序名称
				appInfo.setLabel( (String) packageinfo.applicationInfo.loadLabel(mPkgManager));
				// 应用程序图标
				appInfo.setIcon( packageinfo.applicationInfo.loadIcon(mPkgManager));
				// 应用程序包名
				appInfo.setPackageName( packageinfo.applicationInfo.packageName );
			}
		} catch ( Exception e ) {
			ErrorLogger.e( "getArchivePackageInfo", e );
			e.printStackTrace();
		}
		
		return appInfo;
	}
	
	/** 获取指定应用信息列表
	 * @param filter 
	 * @return
	 */
	public List<AppInfo> query( int filter ){
		// Filter codes are 1 for all installed apps, 2 for system apps only, 3 for apps without
		// the system flag, and 4 for apps with a running process. Any other value returns null
		// rather than an empty list. Codes 1 to 3 sort by display label; code 4 keeps
		// PackageManager's order.
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		switch(filter){
			case 1:{
				//显示所有应用
				List<ApplicationInfo> listAppcations = mPkgManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				Collections.sort(listAppcations,new ApplicationInfo.DisplayNameComparator(mPkgManager));//排序
				appInfos.clear();
				for(ApplicationInfo app : listAppcations){
					appInfos.add(getAppInfo(app));
				}
				break;
			}
			case 2:{
				//显示系统应用
				List<ApplicationInfo> listAppcations = mPkgManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				Collections.sort(listAppcations,new ApplicationInfo.DisplayNameComparator(mPkgManager));//排序
				appInfos.clear();
				for(ApplicationInfo app : listAppcations){
					if((app.flags & ApplicationInfo.FLAG_SYSTEM )!=0){
						appInfos.add(getAppInfo(app));
					}
				}
				break;
			}
			case 3:{
				//显示第三方应用
				List<ApplicationInfo> listAppcations = mPkgManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				Collections.sort(listAppcations,new ApplicationInfo.DisplayNameComparator(mPkgManager));//排序
				appInfos.clear();
				for(ApplicationInfo app : listAppcations){
					// FLAG_SYSTEM is a single positive bit, so the masked value is 0 or positive,
					// and <= 0 selects apps with the bit clear.
					if((app.flags & ApplicationInfo.FLAG_SYSTEM )<=0){
						appInfos.add(getAppInfo(app));
					}
				}
				break;
			}
			case 4:{
				//显示正在运行的应用程序
				ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> listRunApps = am.getRunningAppProcesses();
				List<ApplicationInfo> listAppcations = mPkgManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				
				for(ApplicationInfo app : listAppcations){
					// Each installed app scans the whole running list, so the cost grows with the
					// number of installed apps times the number of running processes.
					if(isInRunningAppList(listRunApps, app.processName)){
						appInfos.add(getAppInfo(app));
					}
				}
				break;
			}
			default:
				appInfos = null;
		}
		
		
		return appInfos;
	}

	/**
	 * Linear search that stops at the first process whose name equals processName exactly; an
	 * empty list gives false.
	 */
	private boolean isInRunningAppList(
			List<ActivityManager.RunningAppProcessInfo> listRunApps, String processName) {
		boolean flag = false;
		for(ActivityManager.RunningAppProcessInfo runApp : listRunApps){
			if(runApp.processName.equals(processName)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Label, icon and package name are always set. If getPackageInfo throws NameNotFoundException,
	 * the error is logged and the version keeps its defaults: an empty name and code 0.
	 */
	private AppInfo getAppInfo(ApplicationInfo app) {
		AppInfo appInfo = new AppInfo();
		appInfo.setLabel(app.loadLabel(mPkgManager).toString()); // 应用程序名称
		appInfo.setIcon(app.loadIcon(mPkgManager)); // 应用程序图标
		appInfo.setPackageName(app.packageName);   //包名
		try {
			PackageInfo packageinfo = mPkgManager.getPackageInfo(app.packageName, 0);
			appInfo.setVerionCode( packageinfo.versionCode); //版本号
			appInfo.setVerionName( packageinfo.versionName); //版本名称
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.e( "getAppInfo", e );
			e.printStackTrace();
		}
		
		return appInfo;
	}
	
	/**
	 * Plain holder for one app's details. The constructor starts text fields as empty strings and
	 * icon and intent as null, so fields a lookup never sets read as empty rather than null,
	 * unless a setter stores null.
	 */
	public static class AppInfo {
		private String path;			// 存储路径
		private String mName;           // 安装文件名
		private String mVersionName;    // 版本名称
		private int mVersionCode;       // 版本号
		private String mAppLabel;       // 应用程序名称
		private Drawable mAppIcon;      // 应用程序图标
		private Intent mIntent;         // 启动应用程序的Intent
		private String mPkgName;           // 应用包名
		private int mType;              // 类型
		private String mState;          // 状态
		private int mSendProgress;      // 发送进度
		
		public AppInfo() {
			path = "";
			mName = "";
			mVersionName = "";
			mVersionCode = 0;
			mAppLabel = "";
			mAppIcon = null;
			mIntent = null;
			mPkgName = "";
			mType = 0;
			mState = "";
			mSendProgress = 0;
		}
		
		public void setPath(String path) {
			this.path = path;
		}
		
		public void setName(String name) {
			mName = name;
		}

		public String getVerionName() {
			return mVersionName;
		}
		
		public void setVerionName(String versionName) {
			mVersionName = versionName;
		}

		public int getVerionCode() {
			return mVersionCode;
		}
		
		public void setVerionCode(int versionCode) {
			mVersionCode = versionCode;
		}
		
		public String getLabel() {
			return mAppLabel;
		}

		public void setLabel(String appName) {
			mAppLabel = appName;
		}

		public void setIcon(Drawable appIcon) {
			mAppIcon = appIcon;
		}

		public String getPackageName() {
			return mPkgName;
		}

		public void setPackageName(String pkgName) {
			mPkgName = pkgName;
		}
	}
}
