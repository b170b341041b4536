/*
 * Carries code 4, defaulting its message to "time out".
 */
package nova.android.exceptioncomponent

class NovaTimeoutException : NovaException {
	constructor() : super(4, "time out")
	constructor(message: String?) : super(4, message)
}
