/*
 * NovaException fixed to code 6, message defaulting to "interrupted".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaInterruptedException(message: String? = "interrupted") : NovaException(6, message)
