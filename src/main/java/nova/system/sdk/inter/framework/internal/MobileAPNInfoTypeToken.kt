/*
 * Gson type token for ValueBean<Boolean>, keeping its generic argument at runtime.
 */
package nova.system.sdk.inter.framework.internal

import com.google.gson.reflect.TypeToken

import nova.android.commonlibrary.bean.ValueBean

class MobileAPNInfoTypeToken internal constructor() : TypeToken<ValueBean<Boolean>>()
