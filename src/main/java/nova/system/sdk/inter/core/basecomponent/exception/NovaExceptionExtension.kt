/*
 * Inline guard helpers that throw when a check fails, building messages lazily so the lambda runs
 * only on failure. Most throw NovaInvalidParamsException. throwNovaException uses the given code,
 * and throwException throws whatever its lambda builds.
 */
package nova.system.sdk.inter.core.basecomponent.exception

inline fun <reified T : NovaException> throwException(
    exceptionCondition: Boolean,
    exception: () -> T
) {
    if (exceptionCondition) {
        throw exception()
    }
}


inline fun  throwNovaException(
    exceptionCondition: Boolean,
    errorCode: Short = 1,
    message: () -> String,
) {
    if (exceptionCondition) {
        throw NovaException(errorCode, message())
    }
}


inline fun <reified T : Comparable<T>> requireValueRange(
    value: T,
    range: ClosedRange<T>,
    message: () -> String
) {
    // Bounds are inclusive: with range 1..10, a value of 10 passes and 11 throws.
    if (value !in range) {
        throw NovaInvalidParamsException(message())
    }
}


inline fun checkInvalidParams(exceptionCondition: Boolean, message: () -> String) {
    if (exceptionCondition) {
        throw NovaInvalidParamsException(message())
    }
}



inline fun checkEmptyString(str: String, message: () -> String) {
    if (str.isEmpty()) {
        throw NovaInvalidParamsException(message())
    }
}



inline fun checkString(str: String?, message: () -> String) {
    if (str.isNullOrEmpty()) {
        throw NovaInvalidParamsException(message())
    }
}

inline fun requireParams(requireCondition: Boolean, message: () -> String) {
    // Inverted relative to checkInvalidParams: this throws when the condition is false.
    if (!requireCondition) {
        throw NovaInvalidParamsException(message())
    }
}



inline fun requireNotNullParams(params: Array<out Any?>, message: () -> String) {
    // An empty array fails too, so at least one argument is required and none may be null.
    if (params.isEmpty() || params.any { it == null }) {
        throw NovaInvalidParamsException(message())
    }
}
