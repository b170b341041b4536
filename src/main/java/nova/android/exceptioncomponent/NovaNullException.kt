/*
 * Carries code 2, defaulting its message to the text "null".
 */
package nova.android.exceptioncomponent

class NovaNullException : NovaException {
	constructor() : super(2, "null")
	constructor(message: String?) : super(2, message)
}
