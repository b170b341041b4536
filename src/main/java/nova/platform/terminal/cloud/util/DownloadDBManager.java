package nova.platform.terminal.cloud.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import novj.platform.vxkit.cloud.vnnox.bean.download.RecordDownloadInfo;

/**
 * Records of resumable downloads, one per saved file path, so an interrupted download goes on
 * from where it stopped.
 */
public class DownloadDBManager {

    private static final String DB_NAME = "download_info.db";
    private static final String TABLE = "download_info";

    private final SQLiteOpenHelper mHelper;

    private DownloadDBManager(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // src_file_path is the primary key, so there is at most one row per saved file.
                db.execSQL("CREATE TABLE " + TABLE + " (src_file_path TEXT PRIMARY KEY, id INTEGER,"
                        + " start_position INTEGER, total_size INTEGER, finish_type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call makes its own helper, so instances do not share an open database.
     */
    public static DownloadDBManager newInstance(Context context) {
        return new DownloadDBManager(context);
    }

    public void insertDownloadInfo(RecordDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("src_file_path", info.getSrcFilePath());
        values.put("id", info.getId());
        values.put("start_position", info.getStartPosition());
        values.put("total_size", info.getTotalSize());
        values.put("finish_type", info.getFinishType());
        // CONFLICT_REPLACE: inserting an existing path overwrites the whole row instead of
        // failing.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The record for the same file path, or null.
     */
    public RecordDownloadInfo findDownloadInfo(RecordDownloadInfo info) {
        // Try-with-resources closes the cursor on both returns.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE,
                new String[]{"id", "src_file_path", "start_position", "total_size", "finish_type"},
                "src_file_path = ?", new String[]{info.getSrcFilePath()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Indexes follow the projection order above (id first), not the table's column order.
            return new RecordDownloadInfo(cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
                    cursor.getLong(3), cursor.getInt(4));
        }
    }

    /**
     * Stores how far the file has come.
     */
    public void updateDownloadInfo(RecordDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("start_position", info.getStartPosition());
        // Only start_position changes. A path with no row is left without one; nothing is
        // inserted.
        mHelper.getWritableDatabase().update(TABLE, values, "src_file_path = ?", new String[]{info.getSrcFilePath()});
    }

    public void deleteDownloadInfo(RecordDownloadInfo info) {
        // Deleting a path that has no row does nothing.
        mHelper.getWritableDatabase().delete(TABLE, "src_file_path = ?", new String[]{info.getSrcFilePath()});
    }
}
