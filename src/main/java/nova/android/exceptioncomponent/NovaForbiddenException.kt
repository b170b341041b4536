/*
 * Carries code 17, defaulting its message to "forbidden".
 */
package nova.android.exceptioncomponent

class NovaForbiddenException : NovaException {
	constructor() : super(17, "forbidden")
	constructor(message: String?) : super(17, message)
}
