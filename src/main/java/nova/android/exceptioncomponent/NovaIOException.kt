/*
 * Carries code 5, defaulting its message to "io exception".
 */
package nova.android.exceptioncomponent

class NovaIOException : NovaException {
	constructor() : super(5, "io exception")
	constructor(message: String?) : super(5, message)
}
