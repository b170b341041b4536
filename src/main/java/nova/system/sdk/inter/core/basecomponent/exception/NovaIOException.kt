/*
 * NovaException fixed to code 5, message defaulting to "io exception".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaIOException(message: String? = "io exception") : NovaException(5, message)
