/*
 * Keeps a local log of playback errors with one JSON object per line, bounded near 10,000,000
 * bytes, and reads back the most recent entries. init must run first because it injects the socket
 * client that errorLog uses. errorLog forwards the error type, trims the file, stamps the entry
 * and appends it. getLastErrorList scans the whole file and keeps a window of the newest entries.
 */
package nova.android.service.playlogservice.internal.impl

import android.content.Context

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

class PlayErrorLogServiceImpl : PlayErrorLogServiceApi {

    lateinit var iLocalBusinessApi: ILocalBusinessApi

    lateinit var localSocketClientApi: ILocalSocketClientApi

    lateinit var reportConfigApi: ReportConfigApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ICareRequestApiImpl")

    private val logErrorPath = WorkingDirectory.LOGS_DIR + "/playError/error.txt"
    /**
     * Limit in bytes. Once the file is over it, each new entry first drops one oldest line, so the
     * file shrinks by one line per write and is not cut back under the limit at once.
     */
    private val fileMax = 10000000

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    @Synchronized
    override fun errorLog(bean: PlayErrorBean) {
        // Expects at least one entry in bean.error; only the type of the first entry is passed to
        // the socket client.
        val errorType = bean.error[0].errorType
        localSocketClientApi.setPlayerError(errorType)

        val logError = File(logErrorPath)
        if (!logError.exists()) {
            FileUtils.createEmptyFile(logError)
        } else {
            logger.debug("logError File exist")
        }
        if (File(logErrorPath).length() > fileMax) {
            FileUtils.removeFileFirstLine(logErrorPath)
        } else {
            logger.debug("file length < fileMax")
        }
        // The time is written into the caller's bean before it is serialized, so each line records
        // when it was logged.
        bean.time = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        // Appends one object and a newline, the one-entry-per-line format that getLastErrorList
        // parses.
        FileUtils.writeText(JsonUtil.toJsonString(bean) + "\n", logErrorPath, true)
    }

    override fun getLastErrorList(listSize: Int): MutableList<PlayErrorBean> {
        //读取本地文件最后listSize条错误数据
        val pLastErrorList: MutableList<PlayErrorBean> = ArrayList()
        if (!File(logErrorPath).exists()) {
            return pLastErrorList
        }

        val fis = FileInputStream(File(logErrorPath))
        val reader = BufferedReader(InputStreamReader(fis))
        try {
            while (true) {
                val str = reader.readLine() ?: break
                val bean = JsonUtil.fromJson(str, PlayErrorBean::class.java)
                // Lines that fail to parse are skipped and do not count toward listSize.
                if (bean != null) {
                    // Sliding window in file order: with listSize 3 and lines A, B, C, D, reading
                    // D drops A and leaves [B, C, D].
                    if (pLastErrorList.size == listSize) {
                        pLastErrorList.removeAt(0)
                        pLastErrorList.add(bean)
                    } else {
                        pLastErrorList.add(bean)
                    }
                } else {
                    logger.debug("json error")
                }
            }
        } catch (e: IOException) {
            // a read error keeps the entries read so far
        } finally {
            reader.close()
            fis.close()
        }

        return pLastErrorList
    }
}
