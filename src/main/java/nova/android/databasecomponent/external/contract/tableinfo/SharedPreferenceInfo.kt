/*
 * Describes a settings row keyed by a VARCHAR primary identifier with its value stored as a
 * String, plus integer type codes in a companion.
 */
package nova.android.databasecomponent.external.contract.tableinfo

import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaColumnType
import nova.android.databasecomponent.external.contract.annotation.NovaTable

/**
 * Every column is named explicitly with a leading underscore; tag maps to "_tags", so property and
 * column names differ.
 */
@NovaTable(tableName = "sysset_sp_table", providerPath = "simpleDBTable")
data class SharedPreferenceInfo(
    @NovaColumn(columnName = "_identifier", columnType = NovaColumnType.VARCHAR, primaryKey = true)
    var identifier: String? = null,
    @NovaColumn(columnName = "_value")
    var value: String? = null,
    @NovaColumn(columnName = "_funcType")
    var funcType: Int? = null,
    @NovaColumn(columnName = "_tags")
    var tag: String? = null,
) {

    //变量类型
    companion object {
        /**
         * Codes run 1 to 5 for int, long, float, string and boolean, each marked ignore = true.
         */
        @NovaColumn(ignore = true)
        const val BASIC_INT = 1
        @NovaColumn(ignore = true)
        const val BASIC_LONG = 2
        @NovaColumn(ignore = true)
        const val BASIC_FLOAT = 3
        @NovaColumn(ignore = true)
        const val BASIC_STRING = 4
        @NovaColumn(ignore = true)
        const val BASIC_BOOLEAN = 5
    }

}
