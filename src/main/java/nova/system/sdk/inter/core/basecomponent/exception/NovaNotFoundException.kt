/*
 * NovaException fixed to code 68, message defaulting to "not found".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaNotFoundException(message: String? = "not found") : NovaException(68, message)
