/*
 * Carries code 56, defaulting its message to "transfer failed".
 */
package nova.android.exceptioncomponent

class NovaTransferFailedException : NovaException {
	constructor() : super(56, "transfer failed")
	constructor(message: String?) : super(56, message)
}
