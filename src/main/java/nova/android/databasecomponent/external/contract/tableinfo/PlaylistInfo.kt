/*
 * Describes a playlist row as a mutable data class whose annotations name its table, provider path
 * and renamed columns.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * Every property has a default, so a no-argument instance exists; isSupportMd5Checkout alone is
 * marked ignore = true.
 */
@NovaTable(tableName = "playlist_db", providerPath = "playlist")
data class PlaylistInfo(
    var name: String? = null,
    var uri: String? = null,
    var identifier: String? = null,
    @NovaColumn(columnName = "isplay")
    var playStatus: Int = 0,
    @NovaColumn(columnName = "thumbnailpath")
    var thumbnailPath: String? = null,
    var source: Int = 0,
    @NovaColumn(ignore = true)
    var isSupportMd5Checkout: Boolean = false
)
