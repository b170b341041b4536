/*
 * Carries code 3; every argument-check helper in the extension functions throws this type.
 */
package nova.android.exceptioncomponent

class NovaInvalidParamsException : NovaException {
	constructor() : super(3, "invalid params")
	constructor(message: String?) : super(3, message)
}
