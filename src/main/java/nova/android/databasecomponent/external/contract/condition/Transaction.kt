/*
 * Bundles an entity object with an action code, meant to be one of the companion constants, and
 * the condition columns it applies to.
 */
package nova.android.databasecomponent.external.contract.condition

class Transaction(
    val entity: Any,
    @SqlAction val sqlAction: Int,
    vararg val columns: ConditionColumn
) {
    /**
     * Kept only in source, so the action value is not checked at runtime.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SqlAction

    companion object {
        const val INSERT = 1
        const val UPDATE = 2
        const val DELETE = 3
    }
}
