package nova.android.exceptioncomponent

/**
 * 升级包版本低
 */
class NovaVersionLowerException(message: String = "version lower") :
    NovaException(53, message)
