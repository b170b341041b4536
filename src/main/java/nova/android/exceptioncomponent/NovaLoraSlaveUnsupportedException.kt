/*
 * Carries code 37, defaulting its message to "lora slave not supported".
 */
package nova.android.exceptioncomponent

class NovaLoraSlaveUnsupportedException : NovaException {
	constructor() : super(37, "lora slave not supported")
	constructor(message: String?) : super(37, message)
}
