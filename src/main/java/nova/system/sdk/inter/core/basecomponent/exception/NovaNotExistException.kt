/*
 * NovaException fixed to code 19, message defaulting to "not existed".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaNotExistException(message: String? = "not existed") : NovaException(19, message)
