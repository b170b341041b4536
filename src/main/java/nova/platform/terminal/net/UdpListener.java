/*
 * Concrete discovery listener that binds all local addresses (null IP) on the given port. Reply
 * fields come from ScreenInfoManager, SystemInfo, AccountInfo and fixed port numbers. Text fields
 * fall back to fixed strings when SystemInfo is missing or the value is empty.
 */
package nova.platform.terminal.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import nova.platform.terminal.provider.AccountInfo;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;

public class UdpListener extends UdpAbsListener {

    protected static final String TAG = UdpListener.class.getSimpleName();

    private Context mContext;

    public UdpListener(int listenPort, Context context) {
        super(null, listenPort);
        mContext = context;
    }

    @Override
    protected int getScreenWidth() {
        return ScreenInfoManager.getInstance().getScreenWidth();
    }

    @Override
    protected int getScreenHeight() {
        return ScreenInfoManager.getInstance().getScreenHeight();
    }

    @Override
    protected boolean isUserLogined() {
        // A fresh AccountInfo is created on each call, and the result is false when none is
        // available.
        AccountInfo accountInfo = AccountInfo.newInstance(mContext);
        return accountInfo != null ? accountInfo.isUserLoginedTerminal() : false;
    }

    @Override
    protected String[] getLoginedUsers() {
        AccountInfo accountInfo = AccountInfo.newInstance(mContext);
        // Returns a one-element array with the logged-in terminal user, or null when no
        // AccountInfo is available.
        return accountInfo != null ? new String[] {accountInfo.getLoginedTerminalUser()} : null;
    }

    @Override
    protected int getTcpPort(int param) {
        // param 1 selects 16606; any other value, such as 0, gives 16603.
        return param == 1 ? 16606 : 16603;
    }

    @Override
    protected int getFtpPort() {
        return 16602;
    }

    @Override
    protected int getSyssetTcpPort( int param) {
        // Same choice for the sysset port: 1 gives 16607, anything else 16605.
        return param == 1 ? 16607 : 16605;
    }

    @Override
    protected int getSyssetFtpPort() {
        return 16604;
    }

    @Override
    protected String getAliasName() {
        SystemInfo sysInfo = SystemInfo.getInstance();
        if (sysInfo != null) {
            String aliasName = sysInfo.getAliasName();
            if (!TextUtils.isEmpty(aliasName)) {
                return aliasName;
            }
        }
        // Used when SystemInfo is missing or the alias is empty.
        return "easy-null";
    }

    @Override
    protected String getSn() {
        SystemInfo sysInfo = SystemInfo.getInstance();
        if (sysInfo != null) {
            String sn = sysInfo.getSn();
            if (!TextUtils.isEmpty(sn)) {
                return sn;
            }
        }
        // Fixed fallback serial when none is stored.
        return "01234567890";
    }

    @Override
    protected String getProductName() {
        SystemInfo sysInfo = SystemInfo.getInstance();
        if (sysInfo != null) {
            String productName = sysInfo.getProductName();
            if (!TextUtils.isEmpty(productName)) {
                return productName;
            }
        }
        return "null";
    }

    @Override
    protected String getPlatform() {
        // Starts from Build.BOARD and replaces it with the ro.board.platform property, read by
        // reflection on the hidden android.os.SystemProperties class. If reflection fails, the
        // board value is kept.
        String platform = Build.BOARD;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            platform = (String) get.invoke(null, "ro.board.platform");
            Log.d("PlatformInfo", "platform: " + platform);
        } catch (Exception e) {
            Log.e("ReportVersion", "systemProperties error: " + e.getMessage(), e);
        }
        return platform;
    }

    @Override
    protected int getRotation() {
        // The stored rotation step is multiplied by 90, so step 1 reports 90 degrees and step 2
        // reports 180.
        return SystemInfo.getInstance().getRotation().getRotation() * 90;
    }

    @Override
    protected String getFTPPswdKey() {
        return "FTP_PSWD_KEY";
    }
}
