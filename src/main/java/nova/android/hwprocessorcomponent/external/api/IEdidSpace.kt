/*
 * Provider contract that reads the EDID's active resolution and field rate and writes a new
 * timing.
 */
package nova.android.hwprocessorcomponent.external.api

import nova.android.moduleapi.IProvider

interface IEdidSpace : IProvider {
    val width: Int

    val height: Int

    val fieldRate: Int

    fun setResolutionToEDID(width: Int, height: Int, fieldRate: Int)

    fun updateEdidBufferForLct(width: Int, height: Int)
}
