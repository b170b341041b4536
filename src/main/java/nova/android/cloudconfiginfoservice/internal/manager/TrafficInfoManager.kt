/*
 * Keeps a running monthly total of device network traffic and builds the report request from it.
 * Each call reads the system receive and transmit counters and loads the RecordTrafficBean stored
 * under DB_TRAFFIC. It merges any legacy record once, adds the bytes counted since the previous
 * call, and saves the bean again. The stored lastTotalSize and currentTime link one call to the
 * next.
 */
package nova.android.cloudconfiginfoservice.internal.manager

import android.net.TrafficStats

import nova.android.cloudconfiginfoservice.external.bean.TrafficInfo
import nova.android.cloudconfiginfoservice.external.bean.TrafficInfoRequest
import nova.android.commonlibrary.bean.RecordTrafficBean
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.TimeUtil

import org.json.JSONException
import org.json.JSONObject

object TrafficInfoManager {

    /**
     * Injected in the init block, which runs on first access to the object, so it is set before
     * getReportTrafficInfo can run.
     */
    @Autowired
    lateinit var mDb: ISharedPreference

    /**
     * Keys of the legacy record: a JSON string under trafficInfo that holds a byte count and a
     * millisecond timestamp.
     */
    private const val oldTrafficKey = "trafficInfo"
    private const val oldTrafficSizeKey = "trafficSize"
    private const val oldTrafficTimeKey = "time"

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("TrafficInfoManager")

    init {
        NRouter.getInstance().inject(this)
    }

    fun getReportTrafficInfo(): TrafficInfoRequest {
        val rxBytesSize = TrafficStats.getTotalRxBytes()
        val txBytesSize = TrafficStats.getTotalTxBytes()

        val getRecordDB: RecordTrafficBean? = mDb.getJsonBean("DB_TRAFFIC", RecordTrafficBean::class.java)
        val recordTrafficBean = if (getRecordDB == null) RecordTrafficBean() else getRecordDB
        mLogger.info("reportTrafficInfoVnnox getRecordDB = $recordTrafficBean ; rxBytesSize = $rxBytesSize ; txBytesSize = $txBytesSize")


        // 旧的流量数据：当前月的加到DB_TRAFFIC月流量中，往月的丢弃，读取后删除
        val oldTrafficData = mDb.getString(oldTrafficKey, "")
        // Stays zero unless a legacy record from this month parses cleanly.
        var oldTrafficSize = 0L
        mLogger.info("getReportTrafficInfo oldTrafficInfoJson = $oldTrafficData")

        if (!oldTrafficData.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(oldTrafficData)
                oldTrafficSize = jsonObject.getLong(oldTrafficSizeKey)
                val oldTrafficTime = jsonObject.getLong(oldTrafficTimeKey)
                mLogger.info("getReportTrafficInfo oldSize = $oldTrafficSize ; oldTime = $oldTrafficTime")
                if (!TimeUtil.isThisMonth(oldTrafficTime)) {  // 跨月的数据直接清空不管了
                    oldTrafficSize = 0L
                }
            } catch (e: JSONException) {
                oldTrafficSize = 0L
                mLogger.error("getReportTrafficInfo JSONException $e")
            }
            // Removed even when parsing failed, so the legacy value is merged at most once.
            mDb.remove(oldTrafficKey)
        }

        // 实际的流量数据
        val span = System.currentTimeMillis()
        // lastTotalSize defaults from a fresh RecordTrafficBean on first run. If the counters
        // reset (for example after a reboot) so that totalSize < lastTotalSize, the baseline is
        // taken as zero.
        val totalSize = rxBytesSize + txBytesSize
        // Example: a stored lastTotalSize of 1000 with counters now at 1500 gives a delta of 500;
        // after a counter reset to 300, the baseline becomes 0 and the delta is 300.
        val lastSize = if (totalSize < recordTrafficBean.lastTotalSize) 0L else recordTrafficBean.lastTotalSize
        // 如果是跨月，月流量重新计算，只记入上次记录以来的流量
        if (TimeUtil.isThisMonth(recordTrafficBean.currentTime)) {
            // Same month: with monthTotalSize 200, no legacy bytes and a delta of 500, the new
            // total is 700.
            recordTrafficBean.monthTotalSize = recordTrafficBean.monthTotalSize + (oldTrafficSize + totalSize - lastSize)
            mLogger.info("this Month traffic add  = ${totalSize - lastSize}")
        } else {
            recordTrafficBean.monthTotalSize = oldTrafficSize + totalSize - lastSize
            mLogger.info("next Month or new Moth traffic add  = ${oldTrafficSize + totalSize - lastSize}")
        }
        // Saving the current counter total and time makes the next call count only the bytes after
        // this point, and judge the month by this call's time.
        recordTrafficBean.lastTotalSize = totalSize
        recordTrafficBean.currentTime = span
        mLogger.info("save traffic record = $recordTrafficBean")
        mDb.saveJsonBean("DB_TRAFFIC", recordTrafficBean)

        val trafficInfoList = mutableListOf<TrafficInfo>()
        trafficInfoList.add(TrafficInfo("total traffic", recordTrafficBean.monthTotalSize))
        // The report carries a single entry, the month total, stamped with the same time that was
        // saved in the bean.
        val trafficInfoRequest = TrafficInfoRequest(trafficInfoList, TimeUtil.covertMillis2String(span))
        mLogger.info("requestAsync traffic trafficInfoRequest = $trafficInfoRequest")
        return trafficInfoRequest
    }

}
