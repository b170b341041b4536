package nova.android.toolscomponent.cache

import java.util.AbstractMap

/**
 * Receives Guava's removal notification cast to its SimpleImmutableEntry base, so only the key and
 * value are visible.
 */
interface RemovalListener<K, V> {
    /**
     * Notifies the listener that a removal occurred at some point in the past.
     *
     *
     * This does not always signify that the key is now absent from the cache, as it may have
     * already been re-added.
     */
    fun onRemoval(notification: AbstractMap.SimpleImmutableEntry<K, V>);
}
