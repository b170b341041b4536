/*
 * Carries code 9; with no argument the message is "already done".
 */
package nova.android.exceptioncomponent

/**
*
动作已经执行异常
**/
class NovaAlreadyDoneException : NovaException{
	constructor() : super(9, "already done")
	constructor(message: String?) : super(9, message)
}
