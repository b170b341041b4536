/*
 * Locks, unlocks and queries a receiving card through an injected API, turning the API's boolean
 * outcomes into response results. Unlike the other controllers, it does not listen for
 * disconnects.
 */
package nova.android.lctdisplaycontrollers

import nova.android.commonlibrary.bean.StateBean
import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class ReceiveCardController {

    init {
        val nRouter = NRouter.getInstance()
        nRouter.inject(this)
    }

    lateinit var receiveCardApi : ReceiveCardApi

    /**
     * 锁定/解锁接受卡
     * @param bean 锁定/解锁状态
     */
    fun switchLock(bean: StateBean<Boolean>?) : ResponseResult{
        bean ?: kotlin.run {
            // A missing bean gets the null-json response rather than the json exception error the
            // display controllers use.
            return ResponseResult.nullJson()
        }
        // A state of true locks the card and false unlocks it. The call's boolean becomes the
        // result, so a lock that returns false gives error().
        val b = if (bean.state) {
            receiveCardApi.lock()
        } else {
            receiveCardApi.unLock()
        }
        return if (b) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    /**
     * 返回接受卡状态
     * @return 是否锁定
     */
    fun isLocked() : ResponseResult{
        val b = receiveCardApi.isLocked()
        // The lock flag is wrapped in a StateBean, the same shape that switchLock accepts.
        return ResponseResult.success(
            StateBean(b)
        )
    }
}
