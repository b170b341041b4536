package nova.android.exceptioncomponent

/**
 * 没有完成
 */
class NovaUncompletedException(message: String = "uncompleted") :
    NovaException(7, message)
