/*
 * Carries code 52, defaulting its message to "not supported product".
 */
package nova.android.exceptioncomponent

class NovaNotSupportedProductException : NovaException {
	constructor() : super(52, "not supported product")
	constructor(message: String?) : super(52, message)
}
