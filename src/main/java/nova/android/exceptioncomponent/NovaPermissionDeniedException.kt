/*
 * Carries code 11, defaulting its message to "permission denied".
 */
package nova.android.exceptioncomponent

class NovaPermissionDeniedException : NovaException {
	constructor() : super(11, "permission denied")
	constructor(message: String?) : super(11, message)
}
