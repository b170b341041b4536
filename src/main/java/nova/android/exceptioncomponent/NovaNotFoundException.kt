/*
 * Carries code 68, distinct from NovaNotExistException, which uses code 19.
 */
package nova.android.exceptioncomponent

class NovaNotFoundException : NovaException {
	constructor() : super(68, "not found")
	constructor(message: String?) : super(68, message)
}
