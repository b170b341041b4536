/*
 * Collects system error messages from a local socket and gives the socket client player load
 * figures. onCreate injects the services, registers the receiver and hands the client an injector
 * backed by shared preferences and playerSysInfo. Each message is sorted by whether it names FPGA
 * or PHY, saved under the key SystemErrorUpdateController reads, and sent to cloud reporting.
 * playerSysInfo runs a shell command through execCommand and parses its output.
 */
package nova.android.systemerrorupdatecontroller

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi
import nova.android.localsessioncomponent.external.api.ILocalSocketServiceApi
import nova.android.localsessioncomponent.external.bean.SysInfo
import nova.android.localsessioncomponent.external.contract.LocalSocketClientInjector
import nova.android.localsessioncomponent.external.contract.LocalSocketReceiver
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.StringUtil

class SystemErrorUpdateModule : BaseModule() {

    private val logger = LoggerManager.getRunningLogger("SystemErrorUpdateModule")
    lateinit var localSocketServiceApi: ILocalSocketServiceApi
    lateinit var localSocketClientApi: ILocalSocketClientApi
    lateinit var sp: ISharedPreference
    lateinit var reportConfig: ReportConfigApi
    private val sysUpdateSettingList = "SYS_UPDATE_SETTING_LIST"
    override fun onCreate() {
        logger.info("onCreate")
        // This must come before setListener and setInjector, since the lateinit services they use
        // are set only by this injection.
        NRouter.getInstance().inject(this)
        localSocketServiceApi.setListener(receiver)
        val injector = object : LocalSocketClientInjector {
            override fun getSysInfo(): SysInfo? {
                return playerSysInfo
            }

            override fun saveSettingList(list: String?) {
                // A null list is saved as an empty string, which getSettingList then returns just
                // as it would for a missing entry.
                sp.saveString(sysUpdateSettingList, list.orEmpty())
            }

            override fun getSettingList(): String {
                return sp.getString(sysUpdateSettingList, "")
            }
        }
        localSocketClientApi.setInjector(injector)
    }

    private val receiver = object : LocalSocketReceiver {
        override fun onReceive(body: String?) {
            // The uppercase copy is only used for matching; the original body is what gets stored.
            // A null body is stored nowhere but is still reported.
            val type = body.orEmpty().uppercase(Locale.ROOT)
            // FPGA is tested first, so a message naming both is saved under the FPGA key.
            if (type.contains("FPGA")) {
                sp.saveString("SP_FPGA_ERROR", body.orEmpty())
            } else if (type.contains("PHY")) {
                sp.saveString("SP_PHY_ERROR", body.orEmpty())
            } else {
                logger.debug("error type")
            }

            //上报
            // error message pack type
            reportConfig.reportMessageUseHeader(17105027, body)
        }
    }

    fun execCommand(command: Array<String>): String {
        val result: StringBuilder = StringBuilder()
        var process: Process? = null
        var inputStream: InputStream? = null
        try {
            process = Runtime.getRuntime().exec(command)
            inputStream = process.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                result.append(line).append('\n')
            }
            @Suppress("BlockingMethodInNonBlockingContext")
            process.waitFor()
        } catch (e: Exception) {
            // The failure is swallowed, and whatever output was read up to that point is still
            // returned, possibly empty.
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                process?.destroy()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result.toString()
    }

    val playerSysInfo: SysInfo?
        get() {
            val out =
                execCommand(arrayOf("/bin/sh", "-c", "top -o %CPU,%MEM,CMDLINE -n 1|grep nova.priv.terminal.player.PlayService"))
            try {
                if (!StringUtil.isEmpty(out)) {
                    for (line in out.split("\n")) {
                        // The grep process can itself appear in top's list, so any line naming
                        // grep is skipped.
                        if (line.contains("grep")) continue
                        // The first line that is not grep decides the result. Its first two fields
                        // are CPU and memory percent, truncated, so "12.5 3.4 ..." gives
                        // SysInfo(12, 3).
                        val cups = line.trim().split("\\s+".toRegex()).toTypedArray()
                        val playerCPU = cups[0].toFloat()
                        val playerRAM = cups[1].toFloat()
                        return SysInfo(playerCPU.toInt(), playerRAM.toInt())
                    }
                } else {
                    logger.debug("out null")
                }
            } catch (e: Exception) {
                // A line that fails to parse ends up here and null is returned. One such line is
                // the empty piece after the last newline, reached when only grep lines matched.
                logger.error("getPlayerSysInfo:{}", e)
            }
            return null
        }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
