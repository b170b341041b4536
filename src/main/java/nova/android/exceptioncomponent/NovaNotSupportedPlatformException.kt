/*
 * Carries code 54, defaulting its message to "not supported platform".
 */
package nova.android.exceptioncomponent

class NovaNotSupportedPlatformException : NovaException {
	constructor() : super(54, "not supported platform")
	constructor(message: String?) : super(54, message)
}
