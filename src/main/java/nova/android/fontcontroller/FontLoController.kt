/*
 * Wraps results from the injected font API in ResponseResult objects. The init block fills api
 * through NRouter, so each method depends on that injection having set it. Update and delete turn
 * the API's short status codes into either an error carrying the same code and a message, or a
 * plain success.
 */
package nova.android.fontcontroller

import nova.android.fontcomonent.external.api.IFontApi
import nova.android.fontcomonent.external.bean.FontsBean
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class FontLoController {
    companion object {
        const val TYPE_GET_PATH:Byte = 0
        const val TYPE_GET_FONT:Byte = 1
        const val TYPE_UPDATE_FONT:Byte = 2
    }

    /**
     * lateinit: reading it before injection sets it throws UninitializedPropertyAccessException.
     */
    lateinit var api:IFontApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun getFontPath(): ResponseResult {
        return ResponseResult.success(api.fontsPath)
    }

    fun getSupportFonts():ResponseResult {
        return ResponseResult.success(api.fonts)
    }

    fun updateFonts(fontsBean: FontsBean.CustomFonts?):ResponseResult {
        // Codes 2 and 19 become errors with that code; any other value, whatever it is, counts as
        // success with no payload.
        return when(api.updateFonts(fontsBean)) {
            2.toShort() ->
                ResponseResult.error(2.toShort(), "json is null")
            19.toShort() ->
                ResponseResult.error(19.toShort(), "font file is not existed")
            else -> ResponseResult.success()
        }
    }

    /**
     * Uses the same status-to-result mapping as updateFonts.
     */
    fun delateFonts(fontsBean: FontsBean.CustomFonts?):ResponseResult {
        return when(api.delateFonts(fontsBean)) {
            2.toShort() ->
                ResponseResult.error(2.toShort(), "json is null")
            19.toShort() ->
                ResponseResult.error(19.toShort(), "font file is not existed")
            else -> ResponseResult.success()
        }
    }


}
