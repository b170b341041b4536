/*
 * Reads and writes package monitor records through the content provider at
 * SystemInfoContract.URI_PACKAGE_MONITOR, reaching its ContentResolver through the Context given
 * at construction. Adding maps a PackageMonitorInfo to a row and stores its two flags as 1 or 0.
 * The single lookup and the full listing query the same six columns in the same order and rebuild
 * PackageMonitorInfo objects from them by column index. Both lookups report absence by throwing
 * NotFoundException, never by returning null.
 */
package nova.platform.terminal.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import novj.platform.vxkit.common.bean.PackageMonitorInfo;
import novj.publ.net.exception.NotFoundException;

public class PackageMonitorManager {
    private final Context mContext;

    public PackageMonitorManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns 0 when the provider's insert yields a row Uri and -1 when it yields null; ret starts
     * at -1, so only a non-null Uri changes it.
     */
    public int addPackageMonitorInfo(PackageMonitorInfo packageMonitorInfo) {
        int ret = -1;
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues contentValue = new ContentValues();
        contentValue.put("_packageName", packageMonitorInfo.packageName);
        contentValue.put("_action", packageMonitorInfo.action);
        contentValue.put("_tag", packageMonitorInfo.tag);
        // Booleans are written as integer columns, true as 1 and false as 0, which matches the ==
        // 1 checks used when rows are read back.
        if (packageMonitorInfo.startup == true) {
            contentValue.put("_startup", 1);
        } else {
            contentValue.put("_startup", 0);
        }
        contentValue.put("_packageType", packageMonitorInfo.packageType);
        if (packageMonitorInfo.isMonitor == true) {
            contentValue.put("_is_monitor", 1);
        } else {
            contentValue.put("_is_monitor", 0);
        }
        Uri uri = contentResolver.insert(SystemInfoContract.URI_PACKAGE_MONITOR, contentValue);
        if (uri != null) {
            ret = 0;
        }
        return ret;
    }

    public PackageMonitorInfo getPackageMonitorInfo(String packageName) throws NotFoundException {
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[] {"_packageName",
                "_action", "_startup",
                "_packageType", "_is_monitor",
                "_tag"};
        String whereClause = "_packageName=?";
        String[] whereArgs = new String[] {packageName};
        Cursor cursor = resolver.query(SystemInfoContract.URI_PACKAGE_MONITOR, projection,
                whereClause, whereArgs, null);
        // Only exactly one matching row is accepted; a null cursor, no match, or two or more rows
        // with the same package name all fall through to the NotFoundException below.
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            boolean isStartup = false;
            // Indices follow the projection order: 0 name, 1 action, 2 startup, 3 package type, 4
            // monitor flag, 5 tag. Any stored flag value other than 1 reads as false.
            if (cursor.getInt(2) == 1) {
                isStartup = true;
            }
            boolean isMonitor = false;
            if (cursor.getInt(4) == 1) {
                isMonitor = true;
            }
            PackageMonitorInfo pinfo = new PackageMonitorInfo(cursor.getString(0), cursor.getString(1),
                    isStartup, cursor.getInt(3), isMonitor, cursor.getString(5));
            cursor.close();
            return pinfo;
        }
        throw new NotFoundException("getSysSettingStartPackageInfo");
    }

    
    public ArrayList<PackageMonitorInfo> getPackageMonitorInfoList() throws NotFoundException {
    	ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[] {"_packageName",
                "_action", "_startup",
                "_packageType", "_is_monitor",
                "_tag"};
        
        Cursor cursor = resolver.query(SystemInfoContract.URI_PACKAGE_MONITOR, projection,
                null, null, null);
        // An empty table is handled like a failed query and throws, so callers never receive an
        // empty list.
        if (cursor != null && cursor.getCount() > 0) {
        	ArrayList<PackageMonitorInfo> pmilist = new ArrayList<PackageMonitorInfo>();
        	// A fresh cursor sits before the first row, so moveToNext visits every row, starting
        	// with the first.
        	while (cursor.moveToNext()) {
        		boolean isStartup = false;
                if (cursor.getInt(2) == 1) {
                    isStartup = true;
                }
                boolean isMonitor = false;
                if (cursor.getInt(4) == 1) {
                    isMonitor = true;
                }
                
                PackageMonitorInfo pinfo = new PackageMonitorInfo(cursor.getString(0), cursor.getString(1),
                        isStartup, cursor.getInt(3), isMonitor, cursor.getString(5));
                pmilist.add(pinfo);
        	}
            
            cursor.close();
            return pmilist;
        }
        throw new NotFoundException("getSysSettingStartPackageInfo");
    }
}
