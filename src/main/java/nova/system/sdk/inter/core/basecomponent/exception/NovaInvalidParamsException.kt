/*
 * NovaException fixed to code 3; thrown by every validation helper.
 */
package nova.system.sdk.inter.core.basecomponent.exception

class NovaInvalidParamsException(message:String? = "invalid params"): NovaException(3,message)
