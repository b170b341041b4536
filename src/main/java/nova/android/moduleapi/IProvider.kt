/*
 * Top-level provider contract: each provider is initialized with an Android Context.
 */
package nova.android.moduleapi

import android.content.Context

/**
 * Provider的顶层接口
 */
interface IProvider {
    fun init(context: Context)
}
