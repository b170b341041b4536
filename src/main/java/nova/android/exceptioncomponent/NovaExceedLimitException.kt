/*
 * Carries code 66, defaulting its message to "exceed limit".
 */
package nova.android.exceptioncomponent

class NovaExceedLimitException : NovaException {
	constructor() : super(66, "exceed limit")
	constructor(message: String?) : super(66, message)
}
