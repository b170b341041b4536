/*
 * Infix and plain extensions on property references that build Condition and ConditionColumn
 * objects keyed by the property's name, as in Entity::age gt 18. Values become strings through
 * toString. The range and set helpers quote each element and double any single quotes, producing
 * the text that toSql inserts as given.
 */
@file:JvmName("ConditionKt")

package nova.android.databasecomponent.external.contract.condition

import kotlin.reflect.KProperty

/**
 * A null value becomes the text null, compared as a quoted literal, not as IS NULL.
 */
infix fun KProperty<*>.eq(mValue: Any?): Condition {
    return Condition(name, Condition.EQUALS, mValue.toString())
}

infix fun KProperty<*>.notEq(mValue: Any?): Condition {
    return Condition(name, Condition.NOT_EQUALS, mValue.toString())
}

infix fun KProperty<*>.ge(mValue: Any): Condition {
    return Condition(name, Condition.GREATER_OR_EQUALS, mValue.toString())
}

infix fun KProperty<*>.gt(mValue: Any): Condition {
    return Condition(name, Condition.GREATER_THAN, mValue.toString())
}

infix fun KProperty<*>.le(mValue: Any): Condition {
    return Condition(name, Condition.LESS_OR_EQUALS, mValue.toString())
}

infix fun KProperty<*>.lt(mValue: Any): Condition {
    return Condition(name, Condition.LESS_THAN, mValue.toString())
}

// 下限值小-上限值高
fun KProperty<*>.between(mValue1: Any, mValue2: Any): Condition {
    // between(1, 9) yields '1' AND '9', rendered as col BETWEEN '1' AND '9'.
    return Condition(
        name,
        Condition.BETWEEN,
        "'${mValue1.toString().replace("'", "''")}' AND '${mValue2.toString().replace("'", "''")}'"
    )
}

fun KProperty<*>.inValues(vararg mValue: Any): Condition {
    // inValues(1, 2) yields ('1', '2'); with no arguments it yields ().
    return Condition(name, Condition.IN, mValue.joinToString(prefix = "(") { "'${it.toString().replace("'", "''")}'" } + ")")
}

fun KProperty<*>.notIn(vararg mValue: Any): Condition {
    return Condition(name, Condition.NOT_IN, mValue.joinToString(prefix = "(") { "'${it.toString().replace("'", "''")}'" } + ")")
}

/**
 * Passed unchanged; toSql escapes quotes, and the caller supplies any % wildcards.
 */
fun KProperty<*>.like(mValue: String): Condition {
    return Condition(name, Condition.LIKE, mValue)
}

fun KProperty<*>.isNull(): Condition {
    return Condition(name, Condition.IS_NULL)
}

fun KProperty<*>.isNotNull(): Condition {
    return Condition(name, Condition.IS_NOT_NULL)
}

/**
 * Names a column only, for the column lists that update and delete take.
 */
fun KProperty<*>.column(): ConditionColumn {
    return ConditionColumn(name)
}
