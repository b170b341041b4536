/*
 * Holds an in-memory, process-wide map from string keys to ShareItem entries, exposed through a
 * lazily created singleton. Inserts only add new keys and updates only change existing ones. All
 * access to the map is synchronized on the one instance, and nothing here persists the data.
 */
package nova.platform.terminal.provider;

import java.util.HashMap;
import java.util.Map;

import nova.platform.terminal.func.ShareItem;

/**
 * SimpleCacheTable 简单缓存数据表
 */
public class SimpleCacheTable {

    /**
     * Created on first use under the class lock in getInstance, never reset.
     */
    private static SimpleCacheTable simpleCacheTable;
    private final Map<String, ShareItem> mKeyItemMaps;

    private SimpleCacheTable() {
        mKeyItemMaps = new HashMap<>();
    }

    public static SimpleCacheTable getInstance() {
        // Takes the class lock on every call, so creation happens only once even with concurrent
        // first callers.
        synchronized (SimpleCacheTable.class) {
            if (simpleCacheTable == null) {
                simpleCacheTable = new SimpleCacheTable();
            }
        }
        return simpleCacheTable;
    }

    /**
     * 更新缓存表中得键值对数据
     *
     * @param key      键
     * @param funcType 功能类型
     * @param value    值
     * @param params   扩展字段
     * @return boolean
     */
    public synchronized boolean update(String key, int funcType, String value, String params) {
        // Returns false for a key that has not been inserted; update never creates an entry.
        if (mKeyItemMaps == null || mKeyItemMaps.size() <= 0 || !mKeyItemMaps.containsKey(key)) {
            return false;
        }
        ShareItem shareItem = mKeyItemMaps.get(key);
        if (shareItem == null) {
            return false;
        }
        // Mutates the stored ShareItem in place, so any reference previously returned by get sees
        // the new values.
        shareItem.funcType = funcType;
        shareItem.value = value;
        shareItem.tag = params;
        return true;
    }

    /**
     * 缓存表插入数据
     *
     * @param key      键
     * @param funcType 功能类型
     * @param value    值
     * @param params   扩展字段
     * @return boolean
     */
    public synchronized boolean intert(String key, int funcType, String value, String params) {

        boolean res = false;
        // Adds only when the key is absent and never overwrites; inserting an existing key returns
        // false and keeps the old item.
        if (mKeyItemMaps.size() == 0 || !mKeyItemMaps.containsKey(key)) {
            res = true;
            mKeyItemMaps.put(key, new ShareItem(funcType, value, params));
        }
        return res;
    }

    /**
     * 查询缓存表中的键值
     *
     * @param key 键
     * @return ShareItem
     */
    public synchronized ShareItem get(String key) {

        // Returns the stored item itself, not a copy, or null when the key is absent.
        if (mKeyItemMaps != null && mKeyItemMaps.size() > 0 && mKeyItemMaps.containsKey(key)) {
            ShareItem shareItem = mKeyItemMaps.get(key);
            if (shareItem != null) {
                return shareItem;
            }
        }
        return null;
    }

    /**
     * 删除缓存表中的键值
     *
     * @param key 键
     * @return boolean
     */
    public synchronized boolean delete(String key) {

        if (mKeyItemMaps != null && mKeyItemMaps.size() > 0 && mKeyItemMaps.containsKey(key)) {
            // True only when an entry was actually removed; deleting an unknown key returns false.
            ShareItem shareItem = mKeyItemMaps.remove(key);
            if (shareItem != null) {
                return true;
            }
        }
        return false;
    }
}
