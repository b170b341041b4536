/*
 * Re-exposes Guava's CacheLoader in this package as the loader type that CacheManager.build
 * accepts.
 */
package nova.android.toolscomponent.cache

abstract class CacheLoader<K, V> : com.google.common.cache.CacheLoader<K, V>() {
}
