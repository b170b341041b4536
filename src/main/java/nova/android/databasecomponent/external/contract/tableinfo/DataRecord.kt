/*
 * Row of table data_record, reached through provider path dataRecord, keyed by command, with
 * optional record and date text.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

@NovaTable(providerPath = "dataRecord", tableName = "data_record")
data class DataRecord (
        @NovaColumn(primaryKey = true)
        var command:Int = 0,
        var record: String? = null,
        var date: String? = null
)
