/*
 * NovaException fixed to code 2, message defaulting to "null".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaNullException(message: String? = "null") : NovaException(2, message)
