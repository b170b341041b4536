/*
 * Adds typed accessors over the provider-backed key-value rows of RemoteSharePreferenceBase. Each
 * value is stored as text alongside a numeric type code, and each getter returns the stored value
 * only when that code matches its own type.
 */
package nova.platform.terminal.provider;

import android.content.Context;
import android.net.Uri;

import nova.platform.terminal.func.ShareItem;

public class RemoteSharePreference extends RemoteSharePreferenceBase {
    private final String TAG = RemoteSharePreference.class.getSimpleName();

    public RemoteSharePreference(Context context, Uri baseUri) {
        super(context, baseUri);
    }

    // funcType codes: 1 int, 2 long, 4 string, 5 boolean
    public synchronized String getString(String key, String def) {
        // A missing key, a failed query, or a row saved under another type code all yield def. For
        // example, a key saved with saveInt and read through getLong returns the default.
        ShareItem shareItem = get(key);
        if (shareItem != null && shareItem.funcType == 4) {
            return shareItem.value;
        }
        return def;
    }

    public synchronized int getInt(String key, int def) {
        ShareItem shareItem = get(key);
        if (shareItem != null && shareItem.funcType == 1) {
            // Parsing is not guarded, so a type-1 row whose text is not a valid int throws
            // NumberFormatException to the caller.
            return Integer.parseInt(shareItem.value);
        }
        return def;
    }

    public synchronized long getLong(String key, long def) {
        ShareItem shareItem = get(key);
        if (shareItem != null && shareItem.funcType == 2) {
            return Long.parseLong(shareItem.value);
        }
        return def;
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        ShareItem shareItem = get(key);
        if (shareItem != null && shareItem.funcType == 5) {
            return Boolean.parseBoolean(shareItem.value);
        }
        return def;
    }

    public boolean saveString(String key, String value) {
        return super.save(key, 4, value, "");
    }

    public boolean saveInt(String key, int value) {
        return super.save(key, 1, String.valueOf(value), "");
    }

    public boolean saveLong(String key, long value) {
        return super.save(key, 2, String.valueOf(value), "");
    }

    public boolean saveBoolean(String key, boolean value) {
        // Every typed save writes empty tags and stores the String.valueOf text, so
        // saveBoolean(key, true) stores "true" with code 5.
        return super.save(key, 5, String.valueOf(value), "");
    }

    @Override
    public boolean remove(String key) {
        return super.remove(key);
    }

}
