/*
 * Runtime-retained field annotation carrying a column's name, type, ignore flag and primary-key
 * flag, each defaulted.
 */
package nova.android.databasecomponent.external.contract.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class NovaColumn(
    // 字段注解，提供列名
    val columnName: String = "",
    val columnType: NovaColumnType = NovaColumnType.DEFAULT,
    val ignore: Boolean = false,
    val primaryKey: Boolean = false,
)
