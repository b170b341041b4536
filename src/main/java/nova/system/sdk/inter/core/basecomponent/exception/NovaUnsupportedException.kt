/*
 * NovaException fixed to code 36, message defaulting to "unsupported".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaUnsupportedException(message: String? = "unsupported") : NovaException(36, message)
