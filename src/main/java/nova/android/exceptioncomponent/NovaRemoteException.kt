/*
 * Carries code 13, defaulting its message to "remote exception".
 */
package nova.android.exceptioncomponent

class NovaRemoteException : NovaException {
	constructor() : super(13, "remote exception")
	constructor(message: String?) : super(13, message)
}
