/*
 * Carries code 18, defaulting its message to "no session".
 */
package nova.android.exceptioncomponent

class NovaNoSessionException : NovaException {
	constructor() : super(18, "no session")
	constructor(message: String?) : super(18, message)
}
