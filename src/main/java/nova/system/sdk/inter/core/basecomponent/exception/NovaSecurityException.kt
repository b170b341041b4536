/*
 * NovaException fixed to code 10, message defaulting to "security exception".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaSecurityException(message: String? = "security exception") : NovaException(10, message)
