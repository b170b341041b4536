/*
 * Carries code 23, defaulting its message to "already existed".
 */
package nova.android.exceptioncomponent

class NovaAlreadyExistedException : NovaException {
	constructor() : super(23, "already existed")
	constructor(message: String?) : super(23, message)
}
