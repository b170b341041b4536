/*
 * Describes package_monitor_table rows keyed by package name, with columns prefixed by an
 * underscore.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * isMonitor carries ignore = true and no column name, while the stored monitor state is the Int
 * column _is_monitor.
 */
@NovaTable(tableName = "package_monitor_table", providerPath = "packageMonitor")
data class PackageMonitorInfo(

    @NovaColumn(columnName = "_packageName", primaryKey = true)
    var packageName: String? = null,

    @NovaColumn(columnName = "_action")
    var action: String? = null,

    @NovaColumn(columnName = "_startup")
    var startUp: Int? = null,

    @NovaColumn(columnName = "_packageType")
    var packageType: Int? = null,

    @NovaColumn(ignore = true)
    var isMonitor: Boolean? = null,

    @NovaColumn(columnName = "_is_monitor")
    var monitor: Int? = null,

    @NovaColumn(columnName = "_tag")
    var tag: String? = null
)
