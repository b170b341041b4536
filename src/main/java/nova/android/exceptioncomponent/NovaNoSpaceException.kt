/*
 * Carries code 20, defaulting its message to "no enough space".
 */
package nova.android.exceptioncomponent

class NovaNoSpaceException : NovaException {
	constructor() : super(20, "no enough space")
	constructor(message: String?) : super(20, message)
}
