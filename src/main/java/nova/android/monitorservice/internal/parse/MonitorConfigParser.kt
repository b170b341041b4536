/*
 * Stores two monitor settings objects, the collection period config and the hardware config, as
 * JSON in the injected shared preference, and reads them back through a string cache keyed by the
 * same names. Saves write the preference first and then refresh that key's cache entry. Reads take
 * the cached string, treat a blank one as no config, and parse it. The accessors below fall back
 * to fixed defaults, so every accessor except sn returns a non-null value.
 */
package nova.android.monitorservice.internal.parse

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.bean.config.MonitorCollectPeriodConfig
import nova.android.monitorservice.external.bean.config.MonitorHardwareConfig
import nova.android.toolscomponent.JsonUtil
import nova.android.cachecomponent.Cache
import nova.android.cachecomponent.CacheLoader
import nova.android.cachecomponent.CacheManager

/**
 * description ： 监控配置文件JSON解析相关
 */
object MonitorConfigParser {
    
    private val mLogger = LoggerManager.getRunningLogger("MonitorConfigParser")
    
    /**
     * Fallback for collectPeriod when no period config or dataPeriod is stored: 60 * 1000 = 60000.
     */
    private const val DEFAULT_MONITOR_PERIOD: Long = 60 * 1000
    
    /**
     * Serves as both the preference key and the cache key, so the loader and savePeriodConfig must
     * use the same value; the same holds for MONITOR_HARDWARE_CONFIG.
     */
    private const val MONITOR_COLLECT_PERIOD_CONFIG = "monitor_collect_period_config"
    
    private const val MONITOR_HARDWARE_CONFIG = "monitor_hardware_config"
    
    @Autowired
    lateinit var mDb: ISharedPreference
    
    /**
     * Object members initialise in text order, so mDb is injected here before the cache below is
     * built, and the loader touches mDb only when a key is loaded.
     */
    init {
        NRouter.getInstance().inject(this)
    }
    
    private val cache: Cache<String, String> = CacheManager<String, String>().build(object : CacheLoader<String, String>() {
        override fun load(key: String): String {
            // Only the two known keys reach the preference; any other key loads as a blank string,
            // which the getters treat as absent.
            return when (key) {
                MONITOR_COLLECT_PERIOD_CONFIG ->
                    mDb.getString(MONITOR_COLLECT_PERIOD_CONFIG, "")
                MONITOR_HARDWARE_CONFIG ->
                    mDb.getString(MONITOR_HARDWARE_CONFIG, "")
                else -> ""
            }
        }
    })
    
    fun savePeriodConfig(config: MonitorCollectPeriodConfig) {
        mDb.saveJsonBean(MONITOR_COLLECT_PERIOD_CONFIG, config)
        //更新cache里面的数据
        cache.refresh(MONITOR_COLLECT_PERIOD_CONFIG)
    }
    
    fun getPeriodConfig(): MonitorCollectPeriodConfig? {
        // A blank value, which is also the preference default for a key never saved, gives null
        // without any parse attempt.
        val json = cache.getUnchecked(MONITOR_COLLECT_PERIOD_CONFIG).takeIf { it.isNotEmpty() }
        return if (json != null) {
            JsonUtil.fromJson(json, MonitorCollectPeriodConfig::class.java)
        } else {
            null
        }
    }
    
    fun saveConnectConfig(config: MonitorHardwareConfig) {
        mDb.saveJsonBean(MONITOR_HARDWARE_CONFIG, config)
        //更新cache里面的数据
        cache.refresh(MONITOR_HARDWARE_CONFIG)
    }
    
    fun getConnectConfig(): MonitorHardwareConfig? {
        val json = cache.getUnchecked(MONITOR_HARDWARE_CONFIG).takeIf { it.isNotEmpty() }
        return if (json != null) {
            JsonUtil.fromJson(json, MonitorHardwareConfig::class.java)
        } else {
            null
        }
    }
    
    
    /***
     *************************** [Period Config] ***************************
     */
    
    fun collectPeriod(): Long {
        val config = getPeriodConfig()
        // Example: a stored dataPeriod of 30000 returns 30000, while no stored config returns
        // 60000.
        return config?.dataPeriod?.toLong() ?: DEFAULT_MONITOR_PERIOD
    }
    
    fun autoRefresh(): Boolean {
        val config = getPeriodConfig()
        return config?.isIsAutoRefresh ?: true
    }
    
    fun retryCount(): Int {
        val config = getPeriodConfig()
        return config?.retryCount ?: 0
    }
    
    /***
     *************************** [Connect Config] ***************************
     */
    
    fun sn(): String? {
        val config = getConnectConfig()
        return config?.sn
    }
    
    fun connectMonitorType(): Int {
        val config = getConnectConfig()
        return config?.monitoringType ?: 0
    }
    
    fun voltage(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(0)
    }
    
    fun humidity(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(2)
    }
    
    fun temperature(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(1)
    }
    
    fun smoke(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(5)
    }
    
    fun flatCableStatus(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(11)
    }
    
    fun doorStatus(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(9)
    }
    
    fun fanSpeed(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(4)
    }
    
    fun monitorCard(): MonitorHardwareConfig.ConfigTableBean {
        return getBean(14)
    }
    
    //按类型查找配置，找不到时返回默认启用的配置
    private fun getBean(type: Int): MonitorHardwareConfig.ConfigTableBean {
        // Each call reads the hardware config through the cache and parses it again, then compares
        // the given type number with each entry's configType.
        val beans = getConnectConfig()?.configTable
        return if (beans != null) {
            // If several entries share a type, the first one in list order wins.
            val result = beans.firstOrNull {
                it.configType == type
            }
            if (result != null) {
                result
            } else {
                // With no matching entry, a new bean with this type and monitoring enabled is
                // returned, so an unlisted type counts as monitored; for example, a table holding
                // only types 1 and 5 makes humidity(), type 2, come back enabled.
                MonitorHardwareConfig.ConfigTableBean().apply {
                    configType = type
                    isMonitoringEnable = true
                }
            }
        } else {
            MonitorHardwareConfig.ConfigTableBean().apply {
                configType = type
                isMonitoringEnable = true
            }
        }
    }
}
