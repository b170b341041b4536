/*
 * Provider contract for the play log service, which takes an injector, lists play logs as names or
 * JSON files, accepts logs per file name and change notices per path, and starts uploads.
 */
package nova.android.service.playlogservice.external.api

import java.io.File
import nova.android.commonlibrary.ResultListener
import nova.android.moduleapi.IProvider
import nova.android.playcomponent.external.bean.MediaPlayLogInfo
import nova.android.service.playlogservice.external.bean.PlayLogDataSdkBean
import nova.android.service.playlogservice.external.contract.IPlayLogServiceInjector

interface PlayLogServiceApi : IProvider{

    fun setInjector(injector: IPlayLogServiceInjector)

    fun uploadPlayLog()

    fun getPlayLogFileList(): Array<String>?

    fun getPlayLogJsonFileList(): ArrayList<File>

    fun sendPlayLogInfo(fileName: String, mediaPlayInfos: List<MediaPlayLogInfo>)

    fun notifyPlayLogChanged(path: String)

    /**
     * Uploads the given JSON files under one upload name to the URL and dates held in the bean,
     * and reports the string result through the listener.
     */
    fun uploadRangePlayLogToSdk(playLogDataSdkBean: PlayLogDataSdkBean, playLogJsonFileList: ArrayList<File>, uploadPlayLogName: String, listener: ResultListener<String>)
}
