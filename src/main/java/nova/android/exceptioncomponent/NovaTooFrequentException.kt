/*
 * Carries code 22, defaulting its message to "too frequent".
 */
package nova.android.exceptioncomponent

class NovaTooFrequentException : NovaException {
	constructor() : super(22, "too frequent")
	constructor(message: String?) : super(22, message)
}
