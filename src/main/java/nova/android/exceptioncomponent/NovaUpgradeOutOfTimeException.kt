package nova.android.exceptioncomponent

/**
 * 升级超时
 */
class NovaUpgradeOutOfTimeException(message: String = "upgrade out of time") :
    NovaException(65, message)
