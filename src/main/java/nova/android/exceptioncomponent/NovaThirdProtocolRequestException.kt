/*
 * Carries code 38, defaulting its message to "visit hardware error".
 */
package nova.android.exceptioncomponent

class NovaThirdProtocolRequestException : NovaException {
	constructor() : super(38, "visit hardware error")
	constructor(message: String?) : super(38, message)
}
