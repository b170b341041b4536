/*
 * Resolves table and column names by reflection on entity classes, falling back to Kotlin names
 * when annotations are missing or blank. getColumnByConditionColumn either passes a raw column
 * name through or calls getColumnByClazz, which finds the field and delegates to getColumnByField.
 */
package nova.android.databasecomponent.external.contract.condition

import java.lang.reflect.Field
import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable

object Utils {

    /**
     * 常量-被更换的代码类名称
     */
    const val IGNORE = "Companion"
    /**
     * 常量-忽略执行SQL方法名
     */
    const val EXEC_SQL = "execSQL"
    /**
     * 常量-忽略执行查询SQL方法名
     */
    const val RAW_QUERY = "rawQuery"

    /**
     * 根据目标类和字段名称获取数据库中字段名称
     *
     * @param clazz 目标类
     * @param fieldName 字段名称
     * @return 数据库中字段名称
     */
    fun getColumnByClazz(clazz: Class<*>, fieldName: String): String {
        // Only fields declared on clazz itself are searched, not inherited ones, and the first
        // exact name match wins.
        val field = clazz.declaredFields.firstOrNull { it.name == fieldName }
        // Unknown names come back unchanged, so "age" with no such field yields "age".
        return field?.let { getColumnByField(it) }?: fieldName
    }
    /**
     * 根据字段获取数据库中字段名称
     *
     * @param field 字段
     * @return 数据库中字段名称
     */
    fun getColumnByField(field: Field): String {
        // A missing annotation or an empty columnName both give the field name, so
        // AccountInfo.username gives _username and MediaInfo.name gives name.
        return field.getAnnotation(NovaColumn::class.java)?.let {
            (if (it != null && it.columnName.isNotEmpty()) {
                return@let it.columnName
            } else {
                return@let field.name
            })
        }?: field.name
    }

    fun getColumnByConditionColumn(clazz: Class<*>, conditionColumn: ConditionColumn): String {
        // When isColumnName is set, fieldName already holds the database column, so no lookup is
        // done.
        return if (conditionColumn.isColumnName) {
            conditionColumn.fieldName
        } else {
            getColumnByClazz(clazz, conditionColumn.fieldName)
        }
    }
    /**
     * 根据目标类获取数据库中表名称
     *
     * @param entityClass 目标类
     * @return 数据库中表名称
     */
    fun getTableName(entityClass: Class<*>): String {
        // Follows the same fallback as columns: AccountInfo gives account_table, while a class
        // with no annotation or a blank tableName gives its simple name.
        return entityClass.getAnnotation(NovaTable::class.java)?.let {
            if (it != null && it.tableName.isNotEmpty()) {
                it.tableName
            } else {
                entityClass.simpleName
            }
        }?: entityClass.simpleName
    }
}
