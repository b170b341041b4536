package nova.android.runninglogservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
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

    /**
     * Reloads the logger after the clock moved by diff milliseconds.
     */
    fun reloadLogger(diff: Long)

    /**
     * Copies the running-log archive at zipUrl to url; the listener gets url on success.
     */
    fun uploadRunningLogToSdk(url: String, zipUrl: String, listener: ResultListener<String>)

    fun startZipTask()

    fun stopZipTask()
}
