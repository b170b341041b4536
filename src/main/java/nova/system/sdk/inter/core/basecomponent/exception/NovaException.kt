/*
 * Stores a Short error code, default 1, widened to the base integer code.
 */
package nova.system.sdk.inter.core.basecomponent.exception

open class NovaException(var errorCode: Short = 1,  message: String? = null):NovaBaseException(errorCode.toInt(),message) {
}
