/*
 * Builds Guava loading caches through a chainable wrapper. Every option method configures the
 * single shared CacheBuilder in cacheBuilder and returns this, so options can be set in any order
 * before build. build hands a CacheLoader to that builder and wraps the resulting LoadingCache in
 * CacheImpl, which forwards each Cache call straight to Guava. Guava's own rules therefore apply:
 * setting the same option twice, or combining maximumSize with maximumWeight, throws
 * IllegalStateException.
 */
package nova.android.toolscomponent.cache

import com.google.common.cache.CacheBuilder
import com.google.common.cache.LoadingCache
import java.util.AbstractMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

class CacheManager<K, V> {
    /**
     * Held as CacheBuilder<Any, Any>, so the weigher and removal callbacks below cast keys and
     * values back to K and V unchecked.
     */
    private var cacheBuilder: CacheBuilder<Any, Any> = CacheBuilder.newBuilder()

    fun maximumSize(maximumSize: Long): CacheManager<K, V> {
        cacheBuilder.apply {
            maximumSize(maximumSize)
        }
        return this
    }

    /**
     * Guava requires a weigher alongside maximumWeight, so the two are set together.
     */
    fun maximumWeight(maximumWeight: Long, weigher: (K, V) -> Int): CacheManager<K, V> {
        cacheBuilder.apply {
            maximumWeight(maximumWeight)
            // Each entry's weight is the weigher's Int result, and Guava evicts once the summed
            // weights exceed maximumWeight. For example, a limit of 100 with every entry weighing
            // 10 keeps roughly 10 entries.
            weigher<Any, Any> { key, value -> weigher(key as K, value as V) }
        }
        return this
    }

    fun weakKeys(): CacheManager<K, V> {
        cacheBuilder.apply {
            weakKeys()
        }
        return this
    }

    fun weakValues(): CacheManager<K, V> {
        cacheBuilder.apply {
            weakValues()
        }
        return this
    }

    fun softValues(): CacheManager<K, V> {
        cacheBuilder.apply {
            // Guava allows only one value strength, so calling both softValues and weakValues
            // fails on the second call.
            softValues()
        }
        return this
    }

    fun expireAfterWrite(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.apply {
            expireAfterWrite(duration, unit)
        }
        return this
    }

    fun expireAfterAccess(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.apply {
            expireAfterAccess(duration, unit)
        }
        return this
    }

    fun refreshAfterWrite(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.apply {
            // After the duration, the next read of an entry triggers a reload through the
            // CacheLoader, rather than dropping the entry as expireAfterWrite does.
            refreshAfterWrite(duration, unit)
        }
        return this
    }

    fun removalListener(listener: RemovalListener<K, V>): CacheManager<K, V> {
        cacheBuilder.apply {
            removalListener {
                // Guava's RemovalNotification extends SimpleImmutableEntry, which makes this cast
                // hold, so the listener receives the removed key and value.
                listener.onRemoval(it as AbstractMap.SimpleImmutableEntry<K, V>)
            }
        }
        return this
    }

    fun recordStats(): CacheManager<K, V> {
        cacheBuilder.apply {
            recordStats()
        }
        return this
    }

    fun build(cacheLoader: CacheLoader<K, V>): Cache<K, V> {
        cacheBuilder.apply {
            // This return sits inside the inline apply, so it exits build itself and hands back
            // the wrapper around the newly built LoadingCache.
            return CacheImpl(
                build(
                    cacheLoader
                )
            )
        }
    }

    private inner class CacheImpl<K, V>(var loadingCache: LoadingCache<K, V>) : Cache<K, V> {
        override fun getIfPresent(key: Any): V? = loadingCache.getIfPresent(key)

        override fun get(key: K, loader: Callable<out V>): V = loadingCache.get(key, loader)

        override fun getAllPresent(keys: Iterable<*>): Map<K, V> = loadingCache.getAllPresent(keys)

        /**
         * Loader failures surface here as Guava's unchecked exceptions instead of a checked
         * ExecutionException.
         */
        override fun getUnchecked(key: K): V = loadingCache.getUnchecked(key)

        override fun put(key: K, value: V) = loadingCache.put(key, value)

        override fun putAll(m: Map<out K, V>) = loadingCache.putAll(m)

        override fun refresh(key: K) = loadingCache.refresh(key)

        override fun invalidate(key: Any) = loadingCache.invalidate(key)

        override fun invalidateAll(keys: Iterable<*>) = loadingCache.invalidateAll(keys)

        override fun invalidateAll() = loadingCache.invalidateAll()

        override fun size(): Long = loadingCache.size()

        override fun stats(): CacheStats {
            // Guava reports all counts as zero unless recordStats was called before build. The
            // counts are copied into this package's CacheStats in constructor order.
            val stats = loadingCache.stats()
            return CacheStats(
                stats.hitCount(),
                stats.missCount(),
                stats.loadSuccessCount(),
                stats.loadExceptionCount(),
                stats.totalLoadTime(),
                stats.evictionCount()
            )
        }

        /**
         * The returned map is a live view, so writes through it change the cache.
         */
        override fun asMap(): ConcurrentMap<K, V> = loadingCache.asMap()

        override fun cleanUp() = loadingCache.cleanUp()
    }

}
