/*
 * Creates the schema for the system-info database: an account table, a package-monitor table and a
 * key/value settings table, each keyed by a text primary key.
 */
package nova.priv.terminal.syssetting.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SystemInfoDBHelper extends SQLiteOpenHelper {
    public SystemInfoDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and IF NOT EXISTS makes repeated
        // creation harmless.
        createAccountTable(db);
        createPackageMonitorTable(db);
        createSharePreferanceTable(db);
    }

    /**
     * Left empty, so raising the version number changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createAccountTable(SQLiteDatabase db) {
        // A second row with the same _username fails to insert, because _username is the primary
        // key.
        String sql = "CREATE TABLE IF NOT EXISTS account_table(_username VARCHAR PRIMARY KEY, _password VARCHAR, _role INTEGER, _type INTEGER, _tags TEXT)";
        db.execSQL(sql);
    }

    private void createPackageMonitorTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS package_monitor_table(_packageName TEXT PRIMARY KEY, _action TEXT, _startup INTEGER, _packageType INTEGER, _is_monitor INTEGER, _tag TEXT)";
        db.execSQL(sql);
    }

    private void createSharePreferanceTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS sysset_sp_table(_identifier VARCHAR PRIMARY KEY, _funcType INTEGER, _value TEXT, _tags TEXT)";
        db.execSQL(sql);
    }
}
