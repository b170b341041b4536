/*
 * Carries code 12, defaulting its message to "not implemented".
 */
package nova.android.exceptioncomponent

class NovaNotImplementException : NovaException {
	constructor() : super(12, "not implemented")
	constructor(message: String?) : super(12, message)
}
