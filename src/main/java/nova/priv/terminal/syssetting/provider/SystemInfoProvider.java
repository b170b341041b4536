/*
 * Exposes four URI paths under one authority. simpleDBTable, packageMonitor and account map to
 * tables in SystemInfoDBHelper's SQLite database, while simpleMemoryCache maps to the
 * SimpleCacheTable instance from getInstance, which this class never writes to disk. query,
 * insert, delete and update each match the URI, then forward to the table or the cache. Cache
 * operations take their key from selectionArgs[0], except insert, which reads it from the
 * _identifier value. Unknown URIs make query, getType and update throw, while insert returns null
 * and delete returns -1.
 */
package nova.priv.terminal.syssetting.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import nova.platform.terminal.func.ShareItem;
import nova.platform.terminal.provider.SimpleCacheTable;

public class SystemInfoProvider extends ContentProvider {
    private SystemInfoDBHelper mSystemInfoDBHelper;

    /**
     * Match codes returned by uriMatcher. Each one selects a single branch in every operation's
     * switch.
     */
    private static final int TABLE_SHARE_PREFERANCE = 1;
    private static final int TABLE_MEMORY_PREFERANCE = 2;
    private static final int TABLE_PACKAGE_MONITOR = 3;
    private static final int TABLE_ACCOUNT = 4;
    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority is the class's fully qualified name. Paths match exactly, with no row-id
        // suffix.
        uriMatcher.addURI("nova.priv.terminal.syssetting.provider.SystemInfoProvider", "simpleDBTable", TABLE_SHARE_PREFERANCE);
        uriMatcher.addURI("nova.priv.terminal.syssetting.provider.SystemInfoProvider", "simpleMemoryCache", TABLE_MEMORY_PREFERANCE);
        uriMatcher.addURI("nova.priv.terminal.syssetting.provider.SystemInfoProvider", "packageMonitor", TABLE_PACKAGE_MONITOR);
        uriMatcher.addURI("nova.priv.terminal.syssetting.provider.SystemInfoProvider", "account", TABLE_ACCOUNT);
    }
    @Override
    public boolean onCreate() {
        // Only builds the helper. The first getReadableDatabase or getWritableDatabase call opens
        // the database file, creating it on first use.
        mSystemInfoDBHelper = new SystemInfoDBHelper(getContext(), "system_info_database", 1);
        return true;
    }

    /**
     * Returns null when the key is absent. Otherwise it returns a one-row cursor with the cached
     * funcType, value and tag, using the same column names as sysset_sp_table.
     */
    private synchronized MatrixCursor fromCache(final String key) {
        MatrixCursor cursor = null;
        ShareItem item = SimpleCacheTable.getInstance().get(key);
        if (item != null) {
            cursor = new MatrixCursor(new String[]{"_funcType", "_value", "_tags"}, 3);
            MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            rowBuilder.add("_funcType", Integer.valueOf(item.funcType));
            rowBuilder.add("_value", item.value);
            rowBuilder.add("_tags", item.tag);
        }
        return cursor;
    }

    private boolean updateCache(final String key, ContentValues values) {
        // values must contain _funcType, because getAsInteger gives an Integer that is unboxed to
        // int here.
        int funcType = values.getAsInteger("_funcType");
        String value = values.getAsString("_value");
        String tag = values.getAsString("_tags");
        return SimpleCacheTable.getInstance().update(key, funcType, value, tag);
    }

    private boolean insertCache(ContentValues values) {
        // Unlike update, insert takes the key from the _identifier column, as in a sysset_sp_table
        // row.
        String key = values.getAsString("_identifier");
        int funcType = values.getAsInteger("_funcType");
        String value = values.getAsString("_value");
        String tag = values.getAsString("_tags");
        return SimpleCacheTable.getInstance().intert(key, funcType, value, tag);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case TABLE_SHARE_PREFERANCE:
                SQLiteDatabase db = mSystemInfoDBHelper.getReadableDatabase();
                cursor = db.query("sysset_sp_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TABLE_MEMORY_PREFERANCE:
                // Any number of arguments other than one gives a null cursor instead of an error.
                if (selectionArgs != null && selectionArgs.length == 1) {
                    cursor = fromCache(selectionArgs[0]);
                }
                break;
            case TABLE_PACKAGE_MONITOR:
                SQLiteDatabase packageMonitorDB = mSystemInfoDBHelper.getReadableDatabase();
                cursor = packageMonitorDB.query("package_monitor_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TABLE_ACCOUNT:
                SQLiteDatabase accountDB = mSystemInfoDBHelper.getReadableDatabase();
                cursor = accountDB.query("account_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case TABLE_SHARE_PREFERANCE:

            case TABLE_MEMORY_PREFERANCE:

            case TABLE_PACKAGE_MONITOR:

            case TABLE_ACCOUNT:

                // All four paths fall through to the same directory MIME type.
                return "vnd.android.cursor.dir";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rUri = null;
        switch (uriMatcher.match(uri)) {
            case TABLE_SHARE_PREFERANCE:
                SQLiteDatabase db = mSystemInfoDBHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 on failure, so a non-negative id counts as
                // success. The caller gets back the request URI, not a row URI.
                int ret = (int) db.insert("sysset_sp_table", null, values);
                if (ret >= 0) {
                    rUri = uri;
                }
                break;
            case TABLE_MEMORY_PREFERANCE:
                if (insertCache(values))
                    rUri = uri;
                break;
            case TABLE_PACKAGE_MONITOR:
                SQLiteDatabase packageMonitorDB = mSystemInfoDBHelper.getWritableDatabase();
                // replace deletes any row with the same _packageName before inserting, so
                // registering a package again overwrites its row instead of failing.
                int packageMonitorRet = (int) packageMonitorDB.replace("package_monitor_table", null, values);
                if (packageMonitorRet >= 0) {
                    rUri = uri;
                }
                break;
            case TABLE_ACCOUNT:
                SQLiteDatabase accountDB = mSystemInfoDBHelper.getWritableDatabase();
                // Plain insert: a duplicate _username fails and leaves rUri null.
                int accountDBRet = (int) accountDB.insert("account_table", null, values);
                if (accountDBRet >= 0) {
                    rUri = uri;
                }
                break;
            default:
                break;
        }

        return rUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The result stays -1 for unknown URIs and for cache deletes without exactly one argument.
        // Table deletes return the number of rows removed.
        int ret = -1;
        switch (uriMatcher.match(uri)) {
            case TABLE_SHARE_PREFERANCE:
                ret = mSystemInfoDBHelper.getWritableDatabase().delete("sysset_sp_table", selection, selectionArgs);
                break;
            case TABLE_MEMORY_PREFERANCE:
                if (selectionArgs != null && selectionArgs.length == 1) {
                    // The cache reports only success or failure, so the count is 1 or 0.
                    ret = SimpleCacheTable.getInstance().delete(selectionArgs[0]) ? 1 : 0;
                }
                break;
            case TABLE_PACKAGE_MONITOR:
                ret = mSystemInfoDBHelper.getWritableDatabase().delete("package_monitor_table", selection, selectionArgs);
                break;
            case TABLE_ACCOUNT:
                ret = mSystemInfoDBHelper.getWritableDatabase().delete("account_table", selection, selectionArgs);
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As in delete, -1 means the cache branch did not get exactly one argument. Table branches
        // return the number of rows changed.
        int ret = -1;
        switch (uriMatcher.match(uri)) {
            case TABLE_SHARE_PREFERANCE:
                ret = mSystemInfoDBHelper.getWritableDatabase().update("sysset_sp_table", values, selection, selectionArgs);
                break;
            case TABLE_MEMORY_PREFERANCE:
                if (selectionArgs != null && selectionArgs.length == 1) {
                    ret = updateCache(selectionArgs[0], values) ? 1 : 0;
                }
                break;
            case TABLE_PACKAGE_MONITOR:
                ret = mSystemInfoDBHelper.getWritableDatabase().update("package_monitor_table", values, selection, selectionArgs);
                break;
            case TABLE_ACCOUNT:
                ret = mSystemInfoDBHelper.getWritableDatabase().update("account_table", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        return ret;
    }

}
