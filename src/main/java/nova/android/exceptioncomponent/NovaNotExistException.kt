/*
 * Carries code 19, distinct from NovaNotFoundException, which uses code 68.
 */
package nova.android.exceptioncomponent

/**
 *
资源不存在
 **/
class NovaNotExistException : NovaException {
	constructor() : super(19, "not existed")
	constructor(message: String?) : super(19, message)
}
