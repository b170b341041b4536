package nova.android.databasecomponent.external.contract.condition

/**
 *
 * Description: 查询条件关系
 *
 * @see Condition.EQUALS 等于
 * @see Condition.NOT_EQUALS 不等于
 * @see Condition.GREATER_OR_EQUALS 大于等于
 * @see Condition.GREATER_THAN 大于
 * @see Condition.LESS_OR_EQUALS 小于等于
 * @see Condition.LESS_THAN 小于
 * @see Condition.BETWEEN 位于之间
 */

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class ConditionRelationship
