/*
 * Describes media_db rows, and with no column annotations Utils maps each property to a column of
 * the same name.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaTable

@NovaTable(tableName = "media_db", providerPath = "media")
data class MediaInfo(

    var name: String? = null,

    var type: String? = null,

    var md5: String? = null,

    var size: Int? = null,

    var count: Int = 0
)
