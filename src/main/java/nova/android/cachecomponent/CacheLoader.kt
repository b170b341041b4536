package nova.android.cachecomponent

/**
 * com.google.common.cache.CacheLoader的拓展类
 */
abstract class CacheLoader<K : Any, V : Any> : com.google.common.cache.CacheLoader<K, V>() {}
