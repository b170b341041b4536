package nova.android.databasecomponent.external.contract.condition

/**
 * *
 * @ClassName: [ConditionColumn]
 * @Description: 根据ColumnName指定同类中或表格中的字段
 */

open class ConditionColumn(
    // 字段名（类或者表格中对应的字段名）
    val fieldName: String,
    val isColumnName: Boolean = false,
)
