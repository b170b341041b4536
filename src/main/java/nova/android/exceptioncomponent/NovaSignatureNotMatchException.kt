/*
 * Carries code 32, defaulting its message to "signature not match".
 */
package nova.android.exceptioncomponent

class NovaSignatureNotMatchException : NovaException {
	constructor() : super(32, "signature not match")
	constructor(message: String?) : super(32, message)
}
