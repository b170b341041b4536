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
    @Throws(
        NovaInvalidParamsException::class,
        NovaThirdProtocolRequestException::class,
        NovaUnsupportedException::class
    )
    override fun setVideoSource(videoSource: Int) {
        // isForce = false here, so unlike a forced set this call may be refused by the video
        // source service.
        HdmiSpliceManager.mVideoSource.setVideoSource(videoSource, isForce = false)
    }

    override fun getVideoSource(): Int {
        return HdmiSpliceManager.mVideoSource.videoSource
    }

    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun setScale(isScale: Boolean) {
        // Passing false as the second argument keeps this scale change unforced, matching
        // setVideoSource.
        HdmiSpliceManager.mVideoSource.setScale(isScale, false)
    }

    override fun getScale(): Boolean {
        return HdmiSpliceManager.mVideoSource.isScale()
    }
}
