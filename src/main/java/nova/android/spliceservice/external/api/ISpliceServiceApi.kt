/*
 * Declares the provider for reading and writing screen-level splice settings, with each call
 * scoped to a Source.
 */
package nova.android.spliceservice.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.spliceservice.external.bean.ScreenSpliceBean

interface ISpliceServiceApi : IProvider {
    /**
     * Setting may also fail with a third-party protocol request error; getting may return null.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setSplice(splice: ScreenSpliceBean, source: Source)
    @Throws(NovaUnsupportedException::class)
    fun getSplice(source: Source): ScreenSpliceBean?
}
