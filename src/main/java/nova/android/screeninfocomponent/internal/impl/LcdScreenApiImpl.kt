/*
 * Stores the LCD width and height as integers in the injected preference store under their own
 * keys, and reads back 1920 by 1080 for any key that has never been saved.
 */
package nova.android.screeninfocomponent.internal.impl

import android.content.Context

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter
import nova.android.screeninfocomponent.external.api.ILcdScreenApi

/**
 * 说明 ：获取LCD屏幕相关信息API的实现类
 */
class LcdScreenApiImpl : ILcdScreenApi {

    //数据库操作类
    lateinit var mDb: ISharedPreference

    companion object {
        //屏幕宽
        private const val LCD_WIDTH = "lcd_width"
        //屏幕高
        private const val LCD_HEIGHT = "lcd_height"

        /**
         * These defaults apply only when a value is read and are never written back, so the store
         * stays empty until a setter runs.
         */
        private const val DEFAULT_WIDTH = 1920
        private const val DEFAULT_HEIGHT = 1080
    }

    init {
        // Injection runs in the constructor, so mDb is set before any property access, and the
        // empty init(context) adds nothing.
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {

    }

    /**
     * 获取LCD屏幕宽
     */
    override var lcdScreenWidth: Int
        get() = mDb.getInt(LCD_WIDTH, DEFAULT_WIDTH)
        set(width) {
            mDb.saveInt(LCD_WIDTH, width)
        }

    /**
     * 获取LCD屏幕高
     */
    override var lcdScreenHeight: Int
        get() = mDb.getInt(LCD_HEIGHT, DEFAULT_HEIGHT)
        set(height) {
            mDb.saveInt(LCD_HEIGHT, height)
        }
}
