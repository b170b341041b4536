package nova.android.exceptioncomponent

/**
 *
desc: nova基础异常 包含了code和message, 不做存储等操作
 **/
open class NovaBaseException(
	var code: Int,
	message: String? = null
) : Exception(message)
