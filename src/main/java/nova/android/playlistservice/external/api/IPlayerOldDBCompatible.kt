/*
 * Provider contract exposing a single compatibility call that takes no argument and returns
 * nothing.
 */
package nova.android.playlistservice.external.api

import nova.android.moduleapi.IProvider

interface IPlayerOldDBCompatible :IProvider{
    fun compatibleScreenPowerOfPlayerProgram()

}
