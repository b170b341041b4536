package nova.android.cachecomponent

import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentMap

/**
 * The cache that CacheManager builds: Guava's LoadingCache operations over keys K and values V.
 */
interface Cache<K, V> {
    fun getIfPresent(key: Any): V?

    fun get(key: K, loader: Callable<out V>): V

    fun getAllPresent(keys: Iterable<Any>): Map<K, V>

    fun getUnchecked(key: K): V

    fun put(key: K, value: V)

    fun putAll(m: Map<out K, V>)

    fun refresh(key: K)

    fun invalidate(key: Any)

    fun invalidateAll(keys: Iterable<Any>)

    fun invalidateAll()

    fun size(): Long

    fun stats(): CacheStats

    /**
     * A live view of the entries: changes made through the map change the cache.
     */
    fun asMap(): ConcurrentMap<K, V>

    fun cleanUp()
}
