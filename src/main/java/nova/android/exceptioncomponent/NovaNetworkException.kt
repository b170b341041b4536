/*
 * Carries code 35, defaulting its message to "network exception".
 */
package nova.android.exceptioncomponent

class NovaNetworkException : NovaException {
	constructor() : super(35, "network exception")
	constructor(message: String?) : super(35, message)
}
