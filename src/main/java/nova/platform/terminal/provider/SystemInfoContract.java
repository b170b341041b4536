/*
 * Defines content URIs under one SystemInfoProvider authority, one per path, so clients refer to
 * the simple DB table, memory cache, package monitor and account entries through shared constants
 * instead of literal strings.
 */
package nova.platform.terminal.provider;

import android.net.Uri;

public class SystemInfoContract
{
    public static final Uri URI_SIMPLE_DB = Uri.parse("content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/simpleDBTable");
    public static final Uri URI_SIMPLE_CACHE = Uri.parse("content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/simpleMemoryCache");
    public static final Uri URI_PACKAGE_MONITOR = Uri.parse("content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/packageMonitor");
    public static final Uri URI_ACCOUNT = Uri.parse("content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/account");
}
