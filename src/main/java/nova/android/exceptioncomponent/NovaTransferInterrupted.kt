package nova.android.exceptioncomponent

/**
 * 传输中断
 */
class NovaTransferInterrupted(message: String = "transfer interrupted") :
    NovaException(57, message)
