/*
 * Gives synchronized access to the upload-log table through an injected database API. Each method
 * is @Synchronized on this object, so calls from different threads run one at a time. Rows are
 * matched by their date column, which callers pass as a file name, and are filtered by a
 * finishType status.
 */
package nova.android.service.playlogservice.internal.util

import nova.android.moduleannotation.Autowired
import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.contract.condition.ConditionColumn
import nova.android.databasecomponent.external.contract.condition.QueryCondition
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.tableinfo.UploadLogInfo
import nova.android.moduleapi.NRouter

object PlayLogDatabaseHelper {

    @Autowired
    lateinit var dbApi: IDatabaseApi

    init {
        NRouter.getInstance().inject(this)
    }


    /**
     * 在数据库表中插入新的playlog对应记录
     *
     * @param uploadLogInfo 记录bean
     */
    @Synchronized
    fun insertPlayLog(uploadLogInfo: UploadLogInfo): Boolean {
        return dbApi.insertEntity(uploadLogInfo)
    }

    /**
     * 按日期更新数据库中上传日志表的记录
     */
    @Synchronized
    fun updateUploadLog(uploadLogInfo: UploadLogInfo): Boolean {
        // Matches rows on the date column, so every row with that date is overwritten. Returns
        // true only when at least one row changed.
        return dbApi.updateEntity(uploadLogInfo, ConditionColumn("date")) > 0
    }

    /**
     * 从数据库中删除日志记录
     *
     * @param filename 文件名
     */
    @Synchronized
    fun deleteUploadLog(filename: String?): Boolean {
        // Removes every row whose date equals the given name. Returns false when no row matched.
        return dbApi.deleteEntity(UploadLogInfo::date eq filename) > 0
    }

    /**
     * 由日志日期获取对应上传日志数据库记录
     *
     * @param filename 文件名
     */
    @Synchronized
    fun findUploadLogWithDate(filename: String?): UploadLogInfo? {
        val list = dbApi.query(UploadLogInfo::class.java, UploadLogInfo::date eq filename)
        // Only the first match is returned, and any other rows with the same date are ignored.
        if (list.isEmpty()) {
            return null
        }
        return list[0]
    }

    /**
     * 根据finishType和date查询上传日志
     *
     * @param date   日志日期
     * @param status 状态
     */
    @Synchronized
    fun findUploadLogByFinishTypeWithDate(date: String, status: Int): UploadLogInfo? {
        // A row is returned only when both its status and its date match.
        val list = dbApi.query(
            QueryCondition.QueryConditionBuilder(UploadLogInfo::class.java)
                .where(UploadLogInfo::finishType.eq(status)
                    .and(UploadLogInfo::date.eq(date)))
                .build(),
            UploadLogInfo::class.java
        )
        if (list.isEmpty()) {
            return null
        }
        return list[0]
    }

    /**
     * 查询对应记录的所有uploadlog表上传日志描述bean
     *
     * @param finishType 状态
     */
    @Synchronized
    fun findAllUploadLogListInfoByFlag(finishType: Int): List<UploadLogInfo> {
        // Returns every row with this status, or an empty list when none match.
        return dbApi.query(UploadLogInfo::class.java, UploadLogInfo::finishType eq finishType)
    }

}
