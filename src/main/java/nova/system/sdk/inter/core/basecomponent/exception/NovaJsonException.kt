/*
 * NovaException fixed to code 16, message defaulting to "json exception".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaJsonException(message: String? = "json exception") : NovaException(16, message)
