/*
 * NovaException fixed to code 13, message defaulting to "remote exception".
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaRemoteException(message: String? = "remote exception") : NovaException(13, message)
