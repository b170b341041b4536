package nova.android.runninglogservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider
import nova.android.runninglogservice.external.bean.RunningLogZipBean

interface RunningLogApi:IProvider {

    /**
     * Callers must handle NovaException, which the implementation throws when no archive file is
     * produced.
     */
    @Throws(NovaException::class)
    fun zip():RunningLogZipBean

    fun uploadLog(listener: ResultCallBack<Boolean>)

    fun reorganizeLog()

    fun reloadLogger()

    fun startZipTask()

    fun stopZipTask()
}
