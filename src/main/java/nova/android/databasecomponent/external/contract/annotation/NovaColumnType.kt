/*
 * Column types selectable through NovaColumn; DEFAULT is the annotation's default.
 */
package nova.android.databasecomponent.external.contract.annotation

enum class NovaColumnType {
    /**
     * 默认值
     */
    DEFAULT,

    /**
     * VARCHAR类型
     */
    VARCHAR,
}
