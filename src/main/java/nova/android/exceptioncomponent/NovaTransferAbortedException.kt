/*
 * Carries code 55, defaulting its message to "transfer aborted".
 */
package nova.android.exceptioncomponent

class NovaTransferAbortedException : NovaException {
	constructor() : super(55, "transfer aborted")
	constructor(message: String?) : super(55, message)
}
