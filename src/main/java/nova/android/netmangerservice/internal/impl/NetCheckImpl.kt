/*
 * Stores a ping configuration in shared preferences and checks connectivity by pinging its enabled
 * entries in type order. The first success ends the check. setPingAddress checks custom entries
 * before saving, and the PingConfigBean overload converts to the stored bean and reuses that path.
 * init seeds a default configuration when none is stored. ping() reads the stored configuration on
 * every call and records the outcome in lastPingResult, which getLastPingResult returns.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.netmangerservice.external.bean.PingStateInfo
import nova.android.netmangerservice.external.bean.mobile.NetPingAddressBean
import nova.android.netmangerservice.external.bean.mobile.NetPingAddressBean.NetworkConfigBean
import nova.android.toolscomponent.NetworkUtil
import nova.android.toolscomponent.RegexUtil
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean

class NetCheckImpl : INetCheckApi {

    lateinit var mDb: ISharedPreference

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("NetCheckImpl")

    /**
     * Volatile, so a caller on another thread sees the latest result that ping wrote.
     */
    @Volatile
    private var lastPingResult: PingStateInfo? = null

    init {
        NRouter.getInstance().inject(this)
    }



    override fun setPingAddress(pingAddress: NetPingAddressBean?) {
        pingAddress?.let {
            it.networkConfigs?.forEach { networkConfig ->
                if (networkConfig.type == TYPE_CUSTOM && !RegexUtil.isIPv4Address(networkConfig.address) && !RegexUtil.isValidDomain(networkConfig.address)) {
                    mLogger.info("setPingAddress: address ${networkConfig.address} is not invalid")
                    throw NovaInvalidParamsException("address ${networkConfig.address} is not invalid")
                }
            }
        }
        mDb.saveJsonBean(DB_NET_CHECK, pingAddress)
    }

    override fun setPingAddress(pingAddress: PingConfigBean?) {
        setPingAddress(pingAddress?.let { config ->
            NetPingAddressBean().apply {
                enable = config.enable
                // A null config list becomes empty, and null addresses become "" before the
                // entries are checked.
                networkConfigs = (config.networkConfigs ?: emptyList()).map {
                    NetworkConfigBean(it.type, it.enable, it.address ?: "")
                }.toMutableList()
            }
        })
    }

    override fun getLastPingResult(): PingStateInfo? {
        return lastPingResult
    }

    override fun getPingAddress(): NetPingAddressBean?  {
        return mDb.getJsonBean(DB_NET_CHECK, NetPingAddressBean::class.java)
    }


    override fun ping(): Boolean {
        getPingAddress()?.let {
            val sortAddressList = mutableListOf<String>()
            it.networkConfigs.sortedBy {
                networkConfig -> networkConfig.type
            }.forEach { networkConfig ->
                if (networkConfig.isEnable) {
                    if  (networkConfig.type == TYPE_PRIVATE) {
                        // A private entry expands to the whole ADDRESS_NOVA list, and its own
                        // address is ignored.
                        sortAddressList.addAll(ADDRESS_NOVA)
                    } else {
                        sortAddressList.add(networkConfig.address)
                    }
                }
            }
            return ping(sortAddressList)
        } ?: run {
            // With no stored configuration this returns false and leaves lastPingResult as it was.
            return false
        }
    }

    /**
     * Tries the hosts in order and stops at the first one that answers, recording it. An empty
     * list, or one where every host fails, records a failure and returns false.
     */
    private fun ping(addressList: List<String>): Boolean {
        addressList.forEach {
            if (NetworkUtil.ping(it)) {
                mLogger.info("ping $it success")
                lastPingResult = PingStateInfo(true, it)
                return true
            } else {
                mLogger.info("ping $it failed")
            }

        }
        lastPingResult = PingStateInfo(false)
        return false
    }

    override fun init(context: Context) {
        try {
            // Defaults are written only when nothing is stored, so a saved configuration survives
            // restarts.
            if (getPingAddress() == null) {
                initPingAddress()
            }
        } catch (e: NovaException) {
            // Storage or validation errors are only logged, so init never throws a NovaException.
            mLogger.error("init: ", e)
        }
    }

    private fun initPingAddress() {
        mLogger.debug("initPingAddress")
        val pingAddress = NetPingAddressBean()
        // The default pings the public host first and then, as the private entry, the ADDRESS_NOVA
        // hosts.
        pingAddress.networkConfigs = mutableListOf(
            NetworkConfigBean(TYPE_PUBLIC, true, ADDRESS_BAIDU),
            NetworkConfigBean(TYPE_PRIVATE, true, "")
        )
        setPingAddress(pingAddress)
    }



    companion object {
        const val DB_NET_CHECK = "network_check_config"
        /**
         * These type codes also set the ping order used in ping().
         */
        const val TYPE_CUSTOM = 0
        const val TYPE_PUBLIC = 1
        const val TYPE_PRIVATE = 2
        val ADDRESS_NOVA = listOf("cn.vnnox.com", "us.vnnox.com", "au.vnnox.com", "eu.vnnox.com", "jp.vnnox.com", "in.vnnox.com")
        const val ADDRESS_BAIDU = "www.baidu.com"
    }
}
