/*
 * Carries code 24, defaulting its message to "check exception".
 */
package nova.android.exceptioncomponent

class NovaCheckException : NovaException {
	constructor() : super(24, "check exception")
	constructor(message: String?) : super(24, message)
}
