/*
 * Describes one restart record row as a data class of nullable properties that all default to
 * null.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * Only date has no NovaColumn annotation; the others give their lower-case column name
 * positionally.
 */
@NovaTable(tableName = "restartRecord_db", providerPath = "restartRecord")
data class RestartRecordInfo(
    var date: String? = null,
    @NovaColumn("playercount")
    var playerCount: Int? = null,
    @NovaColumn("screencount")
    var screenCount: Int? = null,
    @NovaColumn("finishtype")
    var finishType: Int? = null
)
