package nova.android.exceptioncomponent

/**
 * 不支持
 */
class NovaUnsupportedException(message: String = "unsupported") :
    NovaException(36, message)
