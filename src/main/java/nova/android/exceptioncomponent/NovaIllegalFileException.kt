/*
 * Carries code 25, defaulting its message to "illegal file".
 */
package nova.android.exceptioncomponent

class NovaIllegalFileException : NovaException {
	constructor() : super(25, "illegal file")
	constructor(message: String?) : super(25, message)
}
