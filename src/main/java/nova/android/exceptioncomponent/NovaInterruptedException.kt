/*
 * Carries code 6, defaulting its message to "interrupted".
 */
package nova.android.exceptioncomponent

class NovaInterruptedException : NovaException {
	constructor() : super(6, "interrupted")
	constructor(message: String?) : super(6, message)
}
