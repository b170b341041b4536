/*
 * Carries code 33, defaulting its message to "account not existed".
 */
package nova.android.exceptioncomponent

class NovaAccountNotExistedException : NovaException {
	constructor() : super(33, "account not existed")
	constructor(message: String?) : super(33, message)
}
