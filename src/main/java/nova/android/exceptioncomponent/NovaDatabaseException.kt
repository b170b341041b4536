/*
 * Carries code 21, defaulting its message to "database exception".
 */
package nova.android.exceptioncomponent

class NovaDatabaseException : NovaException {
	constructor() : super(21, "database exception")
	constructor(message: String?) : super(21, message)
}
