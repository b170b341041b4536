package nova.android.splicecontrollers

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.spliceservice.external.contract.ISpliceInjector

/**
 * Every call delegates to HdmiSpliceManager.mVideoSource, so that field must be set before the
 * injector is used.
 */
class HdmiSpliceManagerSpliceInjector : ISpliceInjector {
    @set:Throws(
        NovaInvalidParamsException::class,
        NovaThirdProtocolRequestException::class,
        NovaUnsupportedException::class
    )
    override var videoSource: Int
        get() = HdmiSpliceManager.mVideoSource.getVideoSource()
        set(value) {
            // isSaveToDb = false: the splice re-applies the source without storing it as the
            // user's choice.
            HdmiSpliceManager.mVideoSource.setVideoSource(value, isSaveToDb = false)
        }

    @set:Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override var scale: Boolean
        get() = HdmiSpliceManager.mVideoSource.isScale()
        set(value) {
            // Passing false as the second argument keeps this scale change out of the database,
            // matching videoSource.
            HdmiSpliceManager.mVideoSource.setScale(value, false)
        }
}
