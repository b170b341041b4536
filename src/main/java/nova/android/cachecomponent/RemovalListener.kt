/*
 * Declares the callback through which the cache reports a removed entry.
 */
package nova.android.cachecomponent

import java.util.AbstractMap

/**
 * 缓存项被移除时的回调
 */
interface RemovalListener<K, V> {

    fun onRemoval(notification: AbstractMap.SimpleImmutableEntry<K?, V?>)
}
