package nova.android.cachecomponent

/**
 * Counters of a cache, as Guava's CacheStats gives them.
 */
data class CacheStats(
    val hitCount: Long,
    val missCount: Long,
    val loadSuccessCount: Long,
    val loadExceptionCount: Long,
    val totalLoadTime: Long,
    val evictionCount: Long
)
