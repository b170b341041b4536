/*
 * Carries code 67, defaulting its message to "server not started".
 */
package nova.android.exceptioncomponent

class NovaServerNotStartedException : NovaException {
	constructor() : super(67, "server not started")
	constructor(message: String?) : super(67, message)
}
