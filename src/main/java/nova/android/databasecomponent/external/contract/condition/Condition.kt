/*
 * Builds a SQL WHERE fragment from a field, a comparison code and a value, and can chain further
 * conditions with AND or OR. The column text comes from Utils, given the entity class. Scalar
 * operators quote the value and double any single quotes in it. BETWEEN, IN and NOT IN insert the
 * value exactly as given, in the form the ConditionKt helpers build it. toSql renders chained
 * conditions left to right, recursively.
 */
package nova.android.databasecomponent.external.contract.condition

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

/**
 * *
 * @ClassName: [Condition]
 * @Description: 根据ConditionColumn指定字段的关系和比较值进行查询或是更新
 */

class Condition(
    // 字段名（类或者表格中对应的字段名）
    fieldName: String,
    // 条件关系约束
    @ConditionRelationship
    private val relationship: Int,
    // 比较值
    private val value: String = "",
    isColumnName: Boolean = false,
) : ConditionColumn(fieldName, isColumnName) {
    /**
     * Null until the first and/or call; holds (connector, condition) pairs in call order.
     */
    private var relationList: MutableList<Pair<Int, Condition>>? = null
    /**
     * Private connector tags, used only inside relationList pairs.
     */
    private val AND = 1
    private val OR = 2
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    /**
     * Relationship codes; toSql renders any code outside this set as equality.
     */
    companion object {
        const val EQUALS = 1
        const val NOT_EQUALS = 2
        const val GREATER_OR_EQUALS = 3
        const val GREATER_THAN = 4
        const val LESS_OR_EQUALS = 5
        const val LESS_THAN = 6
        const val BETWEEN = 7
        const val IN = 8
        const val NOT_IN = 9
        const val LIKE = 10
        const val IS_NULL = 11
        const val IS_NOT_NULL = 12
    }

    /**
     * Mutates and returns the receiver, so a chain builds up on its leftmost condition: a and b or
     * c evaluates as (a and b) or c and leaves a with [(AND, b), (OR, c)].
     */
    infix fun and(condition: Condition): Condition {
        if (relationList == null) {
            relationList = mutableListOf()
        }
        relationList?.add(Pair(AND, condition))
        return this
    }

    infix fun or(condition: Condition): Condition {
        if (relationList == null) {
            relationList = mutableListOf()
        }
        relationList?.add(Pair(OR, condition))
        return this
    }

    fun toSql(clazz: Class<*>): String {
        val stringBuilder = StringBuilder()
        // 如果有多个联合查询，给条件加上括号
        if (!relationList.isNullOrEmpty()) {
            stringBuilder.append('(')
        }

        stringBuilder.append(Utils.getColumnByConditionColumn(clazz, this))

        // 单引号转义，避免比较值破坏SQL语句
        val safeValue = value.replace("'", "''")

        // Example: an EQUALS condition on age with value 3, chained with a LIKE condition on name
        // with value %o'k%, renders as (age = '3' AND name LIKE '%o''k%'), taking the column texts
        // as age and name.
        when (relationship) {
            EQUALS -> {
                stringBuilder.append(" = '$safeValue'")
            }
            NOT_EQUALS -> {
                stringBuilder.append(" <> '$safeValue'")
            }
            GREATER_OR_EQUALS -> {
                stringBuilder.append(" >= '$safeValue'")
            }
            GREATER_THAN -> {
                stringBuilder.append(" > '$safeValue'")
            }
            LESS_OR_EQUALS -> {
                stringBuilder.append(" <= '$safeValue'")
            }
            LESS_THAN -> {
                stringBuilder.append(" < '$safeValue'")
            }
            BETWEEN -> {
                // 提供的数据应该包含了上下限，这里只是组装，value 例 '110101' AND '110115'
                stringBuilder.append(" BETWEEN $value")
            }
            IN -> {
                // value 类似('1','2','3'...)
                stringBuilder.append(" IN $value")
            }
            // As with IN, the value goes in unescaped; notIn builds it already quoted.
            NOT_IN -> {
                stringBuilder.append(" NOT IN $value")
            }
            LIKE -> {
                // Like语法中会提供'%'，所以使用前还是需要自己保证，value 例 '%123%'
                stringBuilder.append(" LIKE '$safeValue'")
            }
            // IS NULL and IS NOT NULL ignore value.
            IS_NULL -> {
                stringBuilder.append(" IS NULL ")
            }
            IS_NOT_NULL -> {
                stringBuilder.append(" IS NOT NULL ")
            }
            else -> {
                stringBuilder.append(" = '$safeValue'")
            }
        }

        // Each chained condition renders through its own toSql with the same class.
        relationList?.forEach {
            stringBuilder.append(
                when (it.first) {
                    // A connector other than AND or OR adds no text.
                    AND -> " AND "
                    OR -> " OR "
                    else -> ""
                }
            )
            stringBuilder.append(it.second.toSql(clazz))
        }

        // 如果有多个联合查询，闭合括号
        if (!relationList.isNullOrEmpty()) {
            stringBuilder.append(')')
        }
        // Logs every fragment, including those produced by the recursive calls.
        return stringBuilder.toString().apply {
            logger.debug("sql: $this")
        }
    }
}
