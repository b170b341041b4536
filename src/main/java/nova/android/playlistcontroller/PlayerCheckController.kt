/*
 * Answers player-check requests with ResponseResult replies, and each method makes a single call
 * into an injected API. Both APIs are injected by NRouter in init. Each method wraps its result in
 * success: the check flag goes in and out through BooleanBean, and the error list is wrapped in
 * CheckPlayerErrorList.
 */
package nova.android.playlistcontroller

import nova.android.commonlibrary.bean.BooleanBean
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playlistcontroller.bean.CheckLengthBean
import nova.android.playlistcontroller.bean.CheckPlayerErrorList
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi

class PlayerCheckController {

    lateinit var checkPlayApi : ICheckPlayApi

    lateinit var playErrorLogServiceApi: PlayErrorLogServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setCheckPlayer(enable : BooleanBean) : ResponseResult {
        checkPlayApi.setCheckState(enable.isEnable)
        return  ResponseResult.success()
    }

    fun getCheckPlayer() :ResponseResult {
        val isOpen = checkPlayApi.getCheckState()
        return ResponseResult.success(BooleanBean(isOpen))
    }

    fun getCheckPlayerIsOk() : ResponseResult {
        val isOK = checkPlayApi.getPlayerIsOk()
        return ResponseResult.success(BooleanBean(isOK))
    }

    /**
     * The requested count is passed through unchanged, so how many entries come back is decided by
     * getLastErrorList.
     */
    fun getCheckList(length: CheckLengthBean) :ResponseResult {
        val checkList = playErrorLogServiceApi.getLastErrorList(length.length)
        return ResponseResult.success(CheckPlayerErrorList(checkList))
    }
}
