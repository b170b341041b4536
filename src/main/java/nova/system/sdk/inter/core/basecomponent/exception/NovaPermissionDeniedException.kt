/*
 * NovaException fixed to code 11, message defaulting to "permission denied".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaPermissionDeniedException(message: String? = "permission denied") : NovaException(11, message)
