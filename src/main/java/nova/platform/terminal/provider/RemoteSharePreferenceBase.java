/*
 * Stores keyed rows in a content provider at a caller-chosen Uri; each row holds an _identifier
 * key, a _funcType code, a text _value and _tags. Every read, write and removal runs inside a lock
 * on the RemoteSharePreferenceBase class object. That lock makes all instances and subclasses in a
 * process serialize against each other. While holding it, save calls get to decide between insert
 * and update.
 */
package nova.platform.terminal.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import nova.platform.terminal.func.ShareItem;
import nova.publ.trace.Logger;

public class RemoteSharePreferenceBase {

    public static String TAG = RemoteSharePreferenceBase.class.getSimpleName();
    private Uri baseUri;
    private Context context;

    public RemoteSharePreferenceBase(Context context, Uri uri) {
        this.baseUri = uri;
        this.context = context;
    }

    public ShareItem get(String key) {
        synchronized (RemoteSharePreferenceBase.class) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                String[] protection = new String[] { "_funcType",
                        "_value", "_tags" };
                String where = "_identifier=?";
                String[] whereArgs = { key };
                cursor = contentResolver.query(baseUri, protection, where, whereArgs, null);
                // Only a single matching row produces a ShareItem; no row, several rows or a null
                // cursor give null. Any exception is logged and also yields null, and the cursor
                // is closed in finally either way.
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    return new ShareItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                }
                return null;
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    public boolean save(String key, int type, String value, String tags) {
        synchronized (RemoteSharePreferenceBase.class) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_value", value);
            contentValues.put("_funcType", type);
            contentValues.put("_tags", tags);
            // The class lock is reentrant, so this nested get runs on the monitor already held.
            // The lookup and the following insert or update therefore happen without another
            // thread of this process interleaving.
            ShareItem current = get(key);
            if (current == null) {
                contentValues.put("_identifier", key);
                Uri uri = contentResolver.insert(baseUri, contentValues);
                if (uri != null) {
                    return true;
                }
            } else {
                String where = "_identifier=?";
                String[] whereAtgs = { key };
                int updateId = contentResolver.update(baseUri, contentValues, where, whereAtgs);
                // Any non-negative update count is treated as success, including 0 rows changed.
                if (updateId >= 0) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean save(String key, int fuctionType, String value) {
        return save(key, fuctionType, value, "");
    }

    public boolean remove(String id) {
        synchronized (RemoteSharePreferenceBase.class) {
            ContentResolver contentResolver = context.getContentResolver();
            String[] whereArgs = { id };
            String where = "_identifier=?";
            int removeCount = contentResolver.delete(baseUri, where, whereArgs);
            // Returns true for any non-negative delete count, so removing an absent key also
            // reports true.
            if (removeCount >= 0) {
                return true;
            }
            return false;
        }
    }

}
