/*
 * NovaException fixed to code 12, message defaulting to "not implemented".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaNotImplementException(message: String? = "not implemented") : NovaException(12, message)
