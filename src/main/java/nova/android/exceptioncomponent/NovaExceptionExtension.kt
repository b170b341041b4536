/*
 * Guard helpers throw when a condition holds or a check fails, building the message lambda only on
 * that throw path, so passing checks cost no formatting. Most throw NovaInvalidParamsException
 * (code 3); throwException and throwNovaException let callers choose.
 */
package nova.android.exceptioncomponent

fun <T : NovaException> throwException(exceptionCondition: Boolean, exception: () -> T) {
	if (exceptionCondition) {
		throw exception.invoke()
	}
}

fun throwNovaException(exceptionCondition: Boolean, errorCode: Short = 1, message: () -> String) {
	if (exceptionCondition) {
		throw NovaException(errorCode, message.invoke())
	}
}

fun checkInvalidParams(exceptionCondition: Boolean, message: () -> String) {
	if (exceptionCondition) {
		throw NovaInvalidParamsException(message.invoke())
	}
}

fun <T : Comparable<T>> requireValueRange(value: T, range: ClosedRange<T>, message: () -> String) {
	if (!range.contains(value)) {
		throw NovaInvalidParamsException(message.invoke())
	}
}

fun checkEmptyString(str: String, message: () -> String) {
	if (str.isEmpty()) {
		throw NovaInvalidParamsException(message.invoke())
	}
}

fun checkString(str: String?, message: () -> String) {
	if (str.isNullOrEmpty()) {
		throw NovaInvalidParamsException(message.invoke())
	}
}

fun requireParams(requireCondition: Boolean, message: () -> String) {
	if (!requireCondition) {
		throw NovaInvalidParamsException(message.invoke())
	}
}

/**
 * An empty call also throws, so requireNotNullParams { "x" } always fails; requireNotNullParams(a,
 * null) { "x" } throws because one entry is null.
 */
fun requireNotNullParams(vararg params: Any?, message: () -> String) {
	if (params.isEmpty() || params.any { it == null }) {
		throw NovaInvalidParamsException(message.invoke())
	}
}
