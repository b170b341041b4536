/*
 * Gson type token that carries MobileNetworkBean as a Type for JSON parsing.
 */
package nova.system.sdk.inter.framework.internal

import com.google.gson.reflect.TypeToken

import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean

class MobileNetworkInfoTypeToken internal constructor() : TypeToken<MobileNetworkBean>()
