/*
 * Stores the multi-function card configuration as one JSON bean under a single preference key. On
 * init it moves data saved in the older form, a bare list of cards, into a MultiFunctionCardConfig
 * that wraps that list. sp is lateinit and is not set anywhere else in this class, so init must
 * run before saveConfig or getConfig. Both of those read and write the same key that the migration
 * rewrites.
 */
package nova.android.multifunctioncardservice.internal.impl

import android.content.Context

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardConfig
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardInfo
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.reflect.TypeBuilder

class MultiFunctionCardImpl : MultiFunctionCardApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    lateinit var sp: ISharedPreference

    private val keyMultiFunctionCardConfig = "function_card_config"

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
        // Reads the raw stored text before any bean parsing, so the old array form can be told
        // apart by its first character.
        val localData = sp.getString(keyMultiFunctionCardConfig)
        // Old format stored a bare JSON array of cards; convert it to a config object
        if (localData.startsWith("[")) {
            // TypeBuilder hands the JSON parser the full generic type
            // MutableList<MultiFunctionCardInfo>, which the class alone would not carry. The cast
            // allows a null result.
            val oldData = JsonUtil.fromJson(
                localData,
                TypeBuilder
                    .newInstance(MutableList::class.java)
                    .addTypeParam(MultiFunctionCardInfo::class.java)
                    .build()
            ) as MutableList<MultiFunctionCardInfo>?
            if (!oldData.isNullOrEmpty()) {
                // A null or empty parsed list leaves the stored text as it was. Otherwise the same
                // key is overwritten with a config that wraps the parsed cards.
                logger.info("old data: $localData")
                val newConfig = MultiFunctionCardConfig(oldData)
                sp.saveJsonBean(keyMultiFunctionCardConfig, newConfig)
                logger.info("lct config converted")
            }
        }
    }

    override fun saveConfig(config: MultiFunctionCardConfig): Boolean {
        return sp.saveJsonBean(keyMultiFunctionCardConfig, config)
    }

    override fun getConfig(): MultiFunctionCardConfig? {
        return sp.getJsonBean(keyMultiFunctionCardConfig, MultiFunctionCardConfig::class.java)
    }
}
