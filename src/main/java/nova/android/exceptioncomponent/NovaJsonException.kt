/*
 * Carries code 16, defaulting its message to "json exception".
 */
package nova.android.exceptioncomponent

class NovaJsonException : NovaException {
	constructor() : super(16, "json exception")
	constructor(message: String?) : super(16, message)
}
