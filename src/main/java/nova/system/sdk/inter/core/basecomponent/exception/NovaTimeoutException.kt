/*
 * NovaException fixed to code 4, message defaulting to "time out".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaTimeoutException(message: String? = "time out") : NovaException(4, message)
