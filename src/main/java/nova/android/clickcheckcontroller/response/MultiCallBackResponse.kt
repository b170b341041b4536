/*
 * Waits for every registered key to call back, then hands the listener the last result received.
 */
package nova.android.clickcheckcontroller.response

import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult

class MultiCallBackResponse {
    lateinit var mResponseListener: ResponseListener
    lateinit var mResult: ResponseResult
    var list: MutableList<Any>? = null


    /**
     * Call this first: it creates the list, so keys registered earlier are lost, and calling it
     * again clears any pending keys.
     */
    fun setResponseListener(responseListener: ResponseListener) {
        mResponseListener = responseListener
        list = mutableListOf()
    }

    fun registerCallBack(key: Any) {
        list?.add(key)
    }
    /**
     * 回调
     */
    fun callBack(key: Any, result: ResponseResult) {
        mResult = result
        list?.remove(key)
        if (list?.size == 0) {
            mResponseListener.response(mResult)
        }
    }
}
