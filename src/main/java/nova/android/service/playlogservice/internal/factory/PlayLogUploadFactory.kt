/*
 * Chooses the upload implementation from the play log ability: OSS when the ability reports OSS
 * support, and Vnnox otherwise, including when no ability is given.
 */
package nova.android.service.playlogservice.internal.factory

import nova.android.service.playlogservice.external.bean.PlayLogConfigAbility
import nova.android.service.playlogservice.internal.impl.OSSPlayLogUploadImpl
import nova.android.service.playlogservice.internal.impl.VnnoxPlayLogUploadImpl

object PlayLogUploadFactory {

    /**
     * Each implementation is built on first use and then reused, so repeated calls with the same
     * choice return the same instance.
     */
    private val mVnnoxPlayLogUploadImpl by lazy {
        VnnoxPlayLogUploadImpl()
    }

    private val mOSSPlayLogUploadImpl by lazy {
        OSSPlayLogUploadImpl()
    }

    /**
     * 生成播放日志上传的具体实现对象
     */
    fun createPlayLogUpload(data: PlayLogConfigAbility?): BasePlayLogUpload? = if (data == null) {
        mVnnoxPlayLogUploadImpl
    } else {
        if (data.isSupportLogServiceOSS()) {
            mOSSPlayLogUploadImpl
        } else {
            mVnnoxPlayLogUploadImpl
        }
    }
}
