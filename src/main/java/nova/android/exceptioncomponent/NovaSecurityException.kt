/*
 * Carries code 10, defaulting its message to "security exception".
 */
package nova.android.exceptioncomponent

class NovaSecurityException : NovaException {
	constructor() : super(10, "security exception")
	constructor(message: String?) : super(10, message)
}
