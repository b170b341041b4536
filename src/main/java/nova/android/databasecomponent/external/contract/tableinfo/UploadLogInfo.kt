/*
 * Describes an upload log row keyed by its date column, with a file path, progress counters and a
 * row string.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * Unlike RestartRecordInfo, the numeric properties default to 0 rather than null; ossUploadSize
 * and ossUpdateRow map to "ossjsonrowsize" and "ossjsonrow".
 */
@NovaTable(tableName = "upload_log_db", providerPath = "uploadLog")
data class UploadLogInfo(
    @NovaColumn(primaryKey = true, columnName = "date")
    var date: String? = null,
    @NovaColumn("srcfilepath")
    var srcFilePath: String? = null,
    @NovaColumn("startposition")
    var startPosition: Int? = 0,
    @NovaColumn("totalsize")
    var totalSize: Int? = 0,
    @NovaColumn("finishtype")
    var finishType: Int? = 0,
    @NovaColumn("ossjsonrowsize")
    var ossUploadSize: Int? = 0,
    @NovaColumn("ossjsonrow")
    var ossUpdateRow: String? = null,
)
