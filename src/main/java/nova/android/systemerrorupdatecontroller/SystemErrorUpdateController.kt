/*
 * Answers queries for the last stored system error by reading the FPGA or PHY entry that
 * SystemErrorUpdateModule saves from the local socket. Any other type gets an error result.
 */
package nova.android.systemerrorupdatecontroller

import java.util.Locale

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.systemerrorupdatecontroller.bean.SystemErrorType

class SystemErrorUpdateController {

    lateinit var sp: ISharedPreference

    init {
        NRouter.getInstance().inject(this)
    }

    fun getSystemError(type: SystemErrorType): ResponseResult {
        // Matching ignores case, and FPGA wins when a type names both; if nothing was stored yet,
        // the result carries "{}".
        return if
            (type.type.uppercase(Locale.ROOT).contains("FPGA")) {
            ResponseResult.success(sp.getString("SP_FPGA_ERROR", "{}"))
        } else if (type.type.uppercase(Locale.ROOT).contains("PHY")) {
            ResponseResult.success(sp.getString("SP_PHY_ERROR", "{}"))
        } else {
            ResponseResult.error()
        }
    }
}
