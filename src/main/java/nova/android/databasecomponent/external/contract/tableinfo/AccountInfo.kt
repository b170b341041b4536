/*
 * Describes one account row, with each property mapped to an underscore-prefixed column and
 * username as the primary key.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaColumnType
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * Every property defaults to null, so the JVM class also gets a no-argument constructor.
 */
@NovaTable(tableName = "account_table", providerPath = "account")
data class AccountInfo(

    @NovaColumn(columnName = "_username", primaryKey = true, columnType = NovaColumnType.VARCHAR)
    var username: String? = null,

    @NovaColumn(columnName = "_password", columnType = NovaColumnType.VARCHAR)
    var password: String? = null,

    @NovaColumn(columnName = "_role")
    var role: String? = null,

    @NovaColumn(columnName = "_type")
    var type: Int? = null,

    @NovaColumn(columnName = "_tags")
    var tags: Int? = null,
)
