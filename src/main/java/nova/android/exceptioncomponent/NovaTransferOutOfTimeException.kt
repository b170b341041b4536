package nova.android.exceptioncomponent

/**
 * 传输超时
 */
class NovaTransferOutOfTimeException(message: String = "transfer out of time") :
    NovaException(64, message)
