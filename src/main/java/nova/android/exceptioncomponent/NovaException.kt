package nova.android.exceptioncomponent

/**
 *
desc: 异常类 code short类型
 **/
open class NovaException(var errorCode: Short = 1, message: String? = null) : NovaBaseException(errorCode.toInt(), message)
