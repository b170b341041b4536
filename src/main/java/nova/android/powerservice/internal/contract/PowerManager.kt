/*
 * Holds the injected relay services and uses them for two jobs. The first merges the policies from
 * the function, native and external relay APIs into one FunctionRelayControl, in that order. The
 * second keeps a persisted record of relay states in shared preferences. updateRecord does its
 * read-modify-write under a lock on this object, so overlapping calls do not overwrite each other.
 * The injected fields are usable only after the init block has run.
 */
package nova.android.powerservice.internal.contract

import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.Command
import nova.android.powerservice.external.bean.FunctionRelayControl
import nova.android.powerservice.external.bean.FunctionRelayPolicy
import nova.android.powerservice.external.bean.PowerCondition
import nova.android.powerservice.external.bean.RelayAction
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.external.contract.RelayInjector
import nova.android.powerservice.internal.bean.RelayRecord
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.moduleannotation.Autowired

object PowerManager {
    const val defaultType = "屏体电源"
    /**
     * Preference key under which the relay record JSON is read by getRelayRecord and written by
     * updateRecord.
     */
    private const val keyRecord = "relayRecord"

    init {
        NRouter.getInstance().inject(this)
    }

    var injector: RelayInjector? = null

    @Autowired
    lateinit var sp: ISharedPreference

    @Autowired
    lateinit var relayApi: RelayApi

    @Autowired
    lateinit var functionRelayApi: FunctionRelayApi

    @Autowired
    lateinit var nativeRelayApi: NativeRelayApi

    @Autowired
    lateinit var externalRelayApi: ExternalRelayApi

    @Autowired
    lateinit var sysInfoApi: ISystemKernelInfoApi

    @Autowired
    lateinit var reportApi: CloudReportApi

    @Autowired
    lateinit var sysFileApi: ISysSettingFileOperateApi

    /**
     * Each condition becomes a single-condition command; status true maps to action 0 and false
     * to 1, and a null conditions list gives a null policy.
     */
    private fun relayPolicyToMultiFunctionRelayPolicy(policy: RelayPolicy<RelayConditionByType>?) = policy?.let { p ->
        FunctionRelayPolicy(
            enable = p.enable,
            commands = p.conditions?.map { Command(
                listOf(
                    PowerCondition(
                        type = it.type,
                        powerIndex = 0,
                        action = if (it.status) 0 else 1,
                        flag = it.flag,
                        enable = it.enable,
                        cron = it.cron,
                        startTime = TimeUtil.standardTimeToShortTime(it.startTime),
                        endTime = TimeUtil.standardTimeToShortTime(it.endTime)
                        )
                    )
                ) },
        )
    }

    /**
     * Each API is queried in its own try block, so one failing API still leaves the others'
     * policies in the result. Source and orderId come from the first returned policy that carries
     * them, and orderId stays -1 when no policy is returned; for example, if the function API
     * returns null and the native one returns orderId 7, the result holds one entry with orderId
     * 7.
     */
    fun getAllRelayPolicyProtocolBean(): FunctionRelayControl<FunctionRelayPolicy> {
        var source: Source? = null
        var orderID: Long = -1L
        val list = mutableListOf<FunctionRelayPolicy>()
        try {
            // Unlike the two calls below, this one uses a plain let, so a null policy still
            // reaches the converter, which returns null and so skips the add.
            functionRelayApi.getRelayPolicyByType().let { p ->
                if (p != null) {
                    if (source == null) source = p.source
                    if (orderID == -1L) orderID = p.orderId
                }
                relayPolicyToMultiFunctionRelayPolicy(p)
            }?.let {
                list.add(it)
                null
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            nativeRelayApi.getRelayPolicyByType()?.let { p ->
                if (source == null) source = p.source
                if (orderID == -1L) orderID = p.orderId
                relayPolicyToMultiFunctionRelayPolicy(p)
            }?.let {
                list.add(it)
                null
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            externalRelayApi.getRelayPolicyByType()?.let { p ->
                if (source == null) source = p.source
                if (orderID == -1L) orderID = p.orderId
                relayPolicyToMultiFunctionRelayPolicy(p)
            }?.let {
                list.add(it)
                null
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return FunctionRelayControl(
            data = list,
            source = source,
            orderId = orderID,
        )
    }

    /**
     * Returns the stored RelayRecord; updateRecord treats a null result as no record yet and
     * starts a new one.
     */
    fun getRelayRecord() = sp.getJsonBean(keyRecord, RelayRecord::class.java)

    /**
     * Merges requested relay actions into the persisted record. actionList is flattened to one
     * RelayAction per power entry, and getRelayStatuses supplies the current statuses, whose
     * matching entries take the requested status before being stored. source and orderId are used
     * only when no record exists yet. An exception before the save is printed and leaves the
     * stored record as it was.
     */
    fun updateRecord(actionList: List<RelayStatuses>?, source: Source, orderId: Long, getRelayStatuses: () -> List<RelayStatuses>?) {
        try {
            val actions = actionList?.flatMap {
                it.data?.map { d ->
                    RelayAction(
                        portIndex = it.portIndex,
                        deviceIndex = it.deviceIndex,
                        powerIndex = d.powerIndex,
                        status = d.status,
                    )
                } ?: listOf()
            }
            // Reading the current statuses, loading the stored record and saving all happen under
            // one lock, so two concurrent calls cannot both load the old record and lose each
            // other's changes.
            synchronized(this@PowerManager) {
                val newRecord = getRelayStatuses()
                val ret = getRelayRecord() ?: RelayRecord(
                    data = mutableListOf<RelayStatuses>(),
                    source = source,
                    orderId = orderId,
                )
                newRecord?.forEach { s ->
                    s.data?.forEach { r ->
                        actions?.find {
                            // Port, device and power index must all agree; with duplicate actions
                            // the first wins. Example: action (port 1, device 0, power 2, true)
                            // sets power 2 of the status group for port 1, device 0 to true.
                            it.portIndex == s.portIndex && it.deviceIndex == s.deviceIndex && it.powerIndex == r.powerIndex
                        }?.let { r.status = it.status }
                    }
                    // Replace the stored entry of the same port and device, or append it
                    ret.data?.indexOfFirst {
                        it.portIndex == s.portIndex && it.deviceIndex == s.deviceIndex
                    }?.let { index ->
                        if (index < 0) ret.data?.add(s)
                        else ret.data?.set(index, s)
                    }
                }
                sp.saveJsonBean(keyRecord, ret)
                logger.info("saved record: ${JsonUtil.toJsonString(ret)}")
                null
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val logger = LoggerManager.getRunningLogger(javaClass.simpleName)
}
