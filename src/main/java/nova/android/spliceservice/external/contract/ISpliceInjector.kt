/*
 * Declares settable video source and scale properties whose setters may reject a change with
 * declared exceptions.
 */
package nova.android.spliceservice.external.contract

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException

interface ISpliceInjector {

    /**
     * Only the video source setter also declares an invalid-params error, so callers should expect
     * a bad source value to be refused.
     */
    @set:Throws(
        NovaInvalidParamsException::class,
        NovaThirdProtocolRequestException::class,
        NovaUnsupportedException::class
    )
    var videoSource: Int

    @set:Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    var scale: Boolean

}
