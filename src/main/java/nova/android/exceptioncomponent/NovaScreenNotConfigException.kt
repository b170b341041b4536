/*
 * Carries code 34, defaulting its message to "screen not config".
 */
package nova.android.exceptioncomponent

class NovaScreenNotConfigException : NovaException {
	constructor() : super(34, "screen not config")
	constructor(message: String?) : super(34, message)
}
