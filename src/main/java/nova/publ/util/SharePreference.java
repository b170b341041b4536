/*
 * Wraps a named SharedPreferences file opened with MODE_MULTI_PROCESS for reading strings and ints
 * and for saving ints. If built with a null context there is no backing file: the getters return
 * the given default and saveInt returns false.
 */
package nova.publ.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {
    private static final String TAG = SharePreference.class.getSimpleName();
    
    private SharedPreferences mSharedPreferences;
    
    public SharePreference(Context context, String file_name){
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences(file_name, Context.MODE_MULTI_PROCESS);
        }
    }
    
    public String getString(String key, String defValue) {
        return mSharedPreferences != null ? mSharedPreferences.getString(key, defValue) : defValue;
    }
    
    public int getInt(String key, int defValue) {
        return mSharedPreferences != null ? mSharedPreferences.getInt(key, defValue) : defValue;
    }
    
    public boolean saveInt(String key, int value) {
        boolean ret = false;
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            // commit writes synchronously and returns whether the value was stored.
            ret = editor.commit();
        }
        return ret;
    }
}
