/*
 * Wraps the application context's Android PackageManager to read app metadata into AppInfo
 * records, list installed or running apps, and open the system install and uninstall screens. A
 * lazily created singleton keeps the context and package manager, taken from BaseApplication when
 * it is first requested. getInstalledAppInfo and getArchivePackageInfo each build one AppInfo,
 * from an installed package or from an APK file, and log and return null on any exception. query
 * selects apps by a QueryFilter code and converts each one through getAppInfo. installPackage and
 * removePackage only send intents, so the system screen asks the user to confirm.
 */
package nova.android.commonlibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class UserPackageManager {
    private IBaseLogger logger= LoggerManager.getRunningLogger(UserPackageManager.class.getSimpleName());

    protected Context mContext = null;
    protected PackageManager mPkgManager = null;

    /**
     * Holder idiom: the JVM initializes INSTANCE once, on the first call to getInstance, with no
     * explicit locking.
     */
    private static class SingletonInstance {
        private static final UserPackageManager INSTANCE = new UserPackageManager();
    }

    public static UserPackageManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * BaseApplication.getAppContext() must already return a context when getInstance is first
     * called, because getPackageManager is called on it straight away.
     */
    private UserPackageManager() {
        mContext = BaseApplication.getAppContext();
        mPkgManager = mContext.getPackageManager();
    }



    /**
     * Looks up an installed package with the caller's PackageManager flags and returns null if the
     * package is missing or any exception is thrown. When applicationInfo is absent, only the
     * version fields are filled, and label, icon and package name keep their defaults.
     */
    public AppInfo getInstalledAppInfo(String pkgName, int setFlag) {
        AppInfo appInfo = null;
        try {
            PackageInfo pkgInfo = mPkgManager.getPackageInfo(pkgName, setFlag);
            if (pkgInfo != null) {
                appInfo = new AppInfo();
                appInfo.setVerionName(pkgInfo.versionName);
                appInfo.setVerionCode(pkgInfo.versionCode);
                if (pkgInfo.applicationInfo != null) {
                    appInfo.setLabel((String) pkgInfo.applicationInfo.loadLabel(mPkgManager));
                    appInfo.setIcon(pkgInfo.applicationInfo.loadIcon(mPkgManager));
                    appInfo.setPackageName(pkgInfo.applicationInfo.packageName);
                }
            }
        }catch (Exception e){
            logger.error("getInstalledAppInfo return AppInfo is null",e);
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Flags 0 request only the basic package fields.
     */
    public AppInfo getInstalledAppInfo(String pkgName){
        return getInstalledAppInfo(pkgName,0);
    }




    /**
     * Parses an APK file at the given path without installing it and returns null if parsing fails
     * or throws.
     */
    public AppInfo getArchivePackageInfo(String fileName) {

        AppInfo appInfo = null;
        try {
            PackageInfo pkgInfo = mPkgManager.getPackageArchiveInfo(fileName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            if (pkgInfo != null) {
                appInfo = new AppInfo();
                // The name is the text after the last '/'. For example, "/sdcard/a/app.apk" gives
                // "app.apk"; with no '/', lastIndexOf returns -1 and the whole string is kept.
                logger.debug("fileName = {}", fileName.substring(fileName.lastIndexOf("/") + 1));
                appInfo.setPath(fileName);
                appInfo.setName(fileName.substring(fileName.lastIndexOf("/") + 1));
                appInfo.setVerionName(pkgInfo.versionName);
                appInfo.setVerionCode(pkgInfo.versionCode);
                // Pointing both source paths at the archive lets loadLabel and loadIcon below read
                // resources from the file, because an uninstalled package has no installed
                // location.
                pkgInfo.applicationInfo.sourceDir = fileName;
                pkgInfo.applicationInfo.publicSourceDir = fileName;
                appInfo.setLabel((String) pkgInfo.applicationInfo.loadLabel(mPkgManager));
                appInfo.setIcon(pkgInfo.applicationInfo.loadIcon(mPkgManager));

                appInfo.setPackageName(pkgInfo.applicationInfo.packageName);
            }
        }catch (Exception e){
            logger.error("getArchivePackageInfo: ",e);
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Returns a new list for codes 1 to 4 and null for any other code, including QUERY_UNKOWN.
     */
    public List<AppInfo> query(int querys) {
        List<ApplicationInfo> appList = null;
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        switch (querys) {
            case QueryFilter.QUERY_ALL_APPS:
                // GET_UNINSTALLED_PACKAGES also returns apps that were uninstalled but whose data
                // was kept.
                appList = mPkgManager
                        .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                // Sorting by display label gives alphabetical order; the running-apps case below
                // does not sort, so that list follows the package manager's order.
                Collections.sort(appList,
                        new ApplicationInfo.DisplayNameComparator(mPkgManager));

                appInfoList.clear();

                for (ApplicationInfo appInfo : appList) {
                    appInfoList.add(getAppInfo(appInfo));
                }
                return appInfoList;

            case QueryFilter.QUERY_SYSTEM_APPS:
                appList = mPkgManager
                        .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                Collections.sort(appList,
                        new ApplicationInfo.DisplayNameComparator(mPkgManager));

                appInfoList.clear();
                for (ApplicationInfo appInfo : appList) {
                    // Keeps only apps whose system flag bit is set.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfoList.add(getAppInfo(appInfo));
                    }

                }
                return appInfoList;

            case QueryFilter.QUERY_THIRD_APPS:
                appList = mPkgManager
                        .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                Collections.sort(appList,
                        new ApplicationInfo.DisplayNameComparator(mPkgManager));

                appInfoList.clear();

                for (ApplicationInfo appInfo : appList) {
                    // The masked value is either 0 or the flag's positive bit, so the <= 0 test
                    // keeps only apps without the system flag.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        appInfoList.add(getAppInfo(appInfo));
                    }

                }

                return appInfoList;
            case QueryFilter.QUERY_RUNNING_APPS:

                // Running apps are found by matching each installed app's processName against the
                // running processes. An app whose process name matches none of them is left out.
                ActivityManager activityManager = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
                        .getRunningAppProcesses();

                List<ApplicationInfo> installedApplications = mPkgManager
                        .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (ApplicationInfo appInfo : installedApplications) {
                    if (isInRunningAppList(runningProcesses, appInfo.processName)) {
                        appInfoList.add(getAppInfo(appInfo));
                    }
                }
                return appInfoList;
            default:
                return null;
        }

    }

    /**
     * Linear scan that returns true on the first running process with an equal name. Because query
     * calls it once per installed app, the cost is processes times apps.
     */
    private boolean isInRunningAppList(List<ActivityManager.RunningAppProcessInfo> runningProcesses, String processName) {
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * query handles only the four int codes 1 to 4; NOVA_FILTER and QUERY_UNKOWN are not matched
     * there.
     */
    public static final class QueryFilter {
        public static final String NOVA_FILTER = "nova";

        /**
         * 所有的应用
         */
        public static final int QUERY_ALL_APPS = 1;

        /**
         * 系统应用
         */
        public static final int QUERY_SYSTEM_APPS = 2;
        /**
         * 用户应用
         */
        public static final int QUERY_THIRD_APPS = 3;

        /**
         * 后台运行应用
         */
        public static final int QUERY_RUNNING_APPS = 4;

        /*
         * 未知应用
         */
        public static final int QUERY_UNKOWN = -1;
    }

    /**
     * Opens the system package installer for the file through an ACTION_VIEW intent with the APK
     * MIME type. FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context,
     * not an Activity.
     */
    public void installPackage(String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
        intent.setDataAndType(Uri.fromFile(new File(filename)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * ACTION_DELETE with a "package:" URI shows the system uninstall prompt, so the package is
     * removed only if the user confirms.
     */
    public void removePackage(String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Builds an AppInfo from an installed ApplicationInfo. If the version lookup throws
     * NameNotFoundException, label, icon and package name are still returned, with version code 0
     * and an empty version name.
     */
    private AppInfo getAppInfo(ApplicationInfo appInfo) {
        AppInfo app = new AppInfo();
        app.setLabel(appInfo.loadLabel(mPkgManager).toString());
        app.setIcon(appInfo.loadIcon(mPkgManager));
        app.setPackageName(appInfo.packageName);

        try {
            PackageInfo pkgInfo = mPkgManager
                    .getPackageInfo(appInfo.packageName, 0);

            app.setVerionCode(pkgInfo.versionCode);
            app.setVerionName(pkgInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            logger.error("getAppInfo: ",e);
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Mutable record in which strings start empty and icon and intent start null. path and name
     * are set only for archives, and UserPackageManager itself never sets intent, type, state or
     * send progress.
     */
    public static class AppInfo {
        private String path = "";
        private String mName = "";
        private String mVersionName = "";
        private int mVersionCode = 0;
        private String mAppLabel = "";
        private Drawable mAppIcon = null;
        private Intent mIntent = null;
        private String mPkgName = "";
        private int mType = 0;
        private String mState = "";
        private int mSendProgress = 0;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getVerionName() {
            return mVersionName;
        }

        public void setVerionName(String verionName) {
            this.mVersionName = verionName;
        }

        public int getVerionCode() {
            return mVersionCode;
        }

        public void setVerionCode(int verionCode) {
            this.mVersionCode = verionCode;
        }

        public String getLabel() {
            return mAppLabel;
        }

        public void setLabel(String mAppLabel) {
            this.mAppLabel = mAppLabel;
        }

        public Drawable getIcon() {
            return mAppIcon;
        }

        public void setIcon(Drawable mIcon) {
            this.mAppIcon = mIcon;
        }

        public Intent getIntent() {
            return mIntent;
        }

        public void setIntent(Intent mIntent) {
            this.mIntent = mIntent;
        }

        public String getPackageName() {
            return mPkgName;
        }

        public void setPackageName(String mPkgName) {
            this.mPkgName = mPkgName;
        }

        public int getmType() {
            return mType;
        }

        public void setmType(int mType) {
            this.mType = mType;
        }

        public String getState() {
            return mState;
        }

        public void setState(String mState) {
            this.mState = mState;
        }

        public int getSendProgress() {
            return mSendProgress;
        }

        public void setSendProgress(int mSendProgress) {
            this.mSendProgress = mSendProgress;
        }
    }

}
