/*
 * Stores a screen splice setting and applies its X offset to the sender and the soft space. The
 * setting is kept under one of two preference keys, chosen by whether the request comes from the
 * sub board. getSplice reads from the same key, so a setting saved for one platform is not
 * returned for the other.
 */
package nova.android.spliceservice.internal.impl

import android.content.Context
import android.graphics.Point
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.spliceservice.external.api.ISpliceServiceApi
import nova.android.spliceservice.external.bean.ScreenSpliceBean

class SpliceServiceImpl : ISpliceServiceApi {
    lateinit var mSpDatabase: ISharedPreference

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mSenderManger: ISenderManager

    init {
        NRouter.getInstance().inject(this)
    }

    @Throws(NovaThirdProtocolRequestException::class)
    override fun setSplice(splice: ScreenSpliceBean, source: Source) {
        if (source.platform == Source.PLATFORM_SUB_BOARD) {
            mSpDatabase.saveJsonBean(SUB_BOARD_SPLICE, splice)
        } else {
            mSpDatabase.saveJsonBean(SCREEN_SPLICE, splice)
        }

        // set screen param
        mSenderManger.offsetX = splice.offsetX
        // Only the X offset goes to the sender. The Y offset is used only when the soft space has
        // no stored position.
        mSenderManger.solidity()

        updateOffsetToSoftSpace(splice.offsetX, splice.offsetY)
    }

    override fun getSplice(source: Source): ScreenSpliceBean? {
        return if (source.platform == Source.PLATFORM_SUB_BOARD) {
            mSpDatabase.getJsonBean(SUB_BOARD_SPLICE, ScreenSpliceBean::class.java)
        } else {
            mSpDatabase.getJsonBean(SCREEN_SPLICE, ScreenSpliceBean::class.java)
        }
    }

    private fun updateOffsetToSoftSpace(offsetX: Int, offsetY: Int) {
        val screenPosition: Point? = mSoftSpace.screenPosition
        // Saves only when no position exists or X differs. An existing Y is kept, so a position of
        // (0, 50) and a splice of (1920, 0) saves (1920, 50).
        if (screenPosition == null || screenPosition.x != offsetX) {
            mSoftSpace.saveScreenPosition(offsetX, screenPosition?.y ?: offsetY)
        }
    }

    override fun init(context: Context) {
    }

    companion object {
        private const val SCREEN_SPLICE = "screenSplice"
        private const val SUB_BOARD_SPLICE = "subBoardSplice"
    }
}
