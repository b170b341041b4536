/*
 * Carries code 1, the same code NovaException uses by default.
 */
package nova.android.exceptioncomponent

class NovaCommonException : NovaException {
	constructor() : super(1, "common exception")
	constructor(message: String?) : super(1, message)
}
