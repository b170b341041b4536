/*
 * Base Exception carrying a mutable integer code alongside an optional message.
 */
package nova.system.sdk.inter.core.basecomponent.exception

open class NovaBaseException(var code : Int,message: String? = null):Exception(message)
