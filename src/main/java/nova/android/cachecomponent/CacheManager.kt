/*
 * Builds Guava loading caches behind the component's own Cache interface. Each setter passes one
 * option to the single shared CacheBuilder and returns this for chaining, so every option must be
 * set before build. build hands the project CacheLoader, itself a Guava CacheLoader, to Guava and
 * wraps the resulting LoadingCache in CacheImpl, whose methods each delegate one call to it.
 */
package nova.android.cachecomponent

import com.google.common.cache.CacheBuilder
import com.google.common.cache.LoadingCache
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

/**
 * LoadingCache的工厂构造类
 */
class CacheManager<K : Any, V : Any> {
    /**
     * Guava throws IllegalStateException if an option is set twice, or if maximumSize and
     * maximumWeight are both set. The builder can still be reused after build, and later builds
     * share its options.
     */
    private val cacheBuilder = CacheBuilder.newBuilder()

    fun maximumSize(maximumSize: Long): CacheManager<K, V> {
        cacheBuilder.maximumSize(maximumSize)
        return this
    }

    /**
     * Guava builds no cache with a maximumWeight but no weigher, so the two are set together.
     */
    fun maximumWeight(maximumWeight: Long, weigher: (K, V) -> Int): CacheManager<K, V> {
        cacheBuilder.maximumWeight(maximumWeight)
        cacheBuilder.weigher<K, V> { key, value -> weigher(key, value) }
        return this
    }

    fun weakKeys(): CacheManager<K, V> {
        cacheBuilder.weakKeys()
        return this
    }

    fun weakValues(): CacheManager<K, V> {
        cacheBuilder.weakValues()
        return this
    }

    fun softValues(): CacheManager<K, V> {
        cacheBuilder.softValues()
        return this
    }

    fun expireAfterWrite(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.expireAfterWrite(duration, unit)
        return this
    }

    fun expireAfterAccess(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.expireAfterAccess(duration, unit)
        return this
    }

    fun refreshAfterWrite(duration: Long, unit: TimeUnit): CacheManager<K, V> {
        cacheBuilder.refreshAfterWrite(duration, unit)
        return this
    }

    fun removalListener(listener: RemovalListener<K, V>): CacheManager<K, V> {
        // Guava returns this same builder retyped, so discarding the result keeps the listener.
        // The Guava notification is itself a SimpleImmutableEntry and is passed on unchanged.
        cacheBuilder.removalListener<K, V> {
            listener.onRemoval(it)
        }
        return this
    }

    fun recordStats(): CacheManager<K, V> {
        cacheBuilder.recordStats()
        return this
    }

    fun build(cacheLoader: CacheLoader<K, V>): Cache<K, V> {
        //类型擦除
        return CacheImpl(cacheBuilder.build(cacheLoader) as LoadingCache<K, V>)
    }

    private class CacheImpl<K : Any, V : Any>(var loadingCache: LoadingCache<K, V>) : Cache<K, V> {

        override fun getIfPresent(key: Any): V? {
            return loadingCache.getIfPresent(key)
        }

        override fun get(key: K, loader: Callable<out V>): V {
            return loadingCache.get(key, loader)
        }

        /**
         * Returns only keys already cached; absent keys are left out and never loaded.
         */
        override fun getAllPresent(keys: Iterable<Any>): Map<K, V> {
            //类型擦除
            return loadingCache.getAllPresent(keys) as Map<K, V>
        }

        /**
         * A failing load surfaces as Guava's UncheckedExecutionException rather than a checked
         * exception.
         */
        override fun getUnchecked(key: K): V {
            return loadingCache.getUnchecked(key)
        }

        override fun put(key: K, value: V) {
            loadingCache.put(key, value)
        }

        override fun putAll(m: Map<out K, V>) {
            loadingCache.putAll(m)
        }

        /**
         * Reloads through the loader, and Guava keeps returning the old value while the new one
         * loads.
         */
        override fun refresh(key: K) {
            loadingCache.refresh(key)
        }

        override fun invalidate(key: Any) {
            loadingCache.invalidate(key)
        }

        override fun invalidateAll(keys: Iterable<Any>) {
            loadingCache.invalidateAll(keys)
        }

        override fun invalidateAll() {
            loadingCache.invalidateAll()
        }

        override fun size(): Long {
            return loadingCache.size()
        }

        override fun stats(): CacheStats {
            val stats = loadingCache.stats()
            // Copies Guava's counters into the component's CacheStats. Unless recordStats was set
            // on the builder, every count is zero.
            return CacheStats(stats.hitCount(), stats.missCount(), stats.loadSuccessCount(), stats.loadExceptionCount(), stats.totalLoadTime(), stats.evictionCount())
        }

        override fun asMap(): ConcurrentMap<K, V> {
            //类型擦除
            return loadingCache.asMap() as ConcurrentMap<K, V>
        }

        override fun cleanUp() {
            loadingCache.cleanUp()
        }
    }
}
