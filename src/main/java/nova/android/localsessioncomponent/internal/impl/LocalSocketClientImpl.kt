/*
 * Keeps a two-socket session going: one with the "datacenter" host socket and one with the
 * "player_s" module socket. It reports CPU, memory and player-error samples over the module socket
 * and takes setting changes back from it. setInjector must be called first, because it loads the
 * saved periods and enable flags and then starts three endless loops. The create loop connects the
 * sockets, the read loop applies and saves replies, and the process loop sends samples. The loops
 * share the two socket fields, the periodList and enableList arrays and the error field, and
 * closeIfCurrent resets both sockets under the object lock so that the create loop connects again.
 */
package nova.android.localsessioncomponent.internal.impl

import android.content.Context
import android.net.LocalSocket
import android.net.LocalSocketAddress
import java.io.IOException
import kotlin.math.min
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi
import nova.android.localsessioncomponent.external.bean.SysInfo
import nova.android.localsessioncomponent.external.contract.LocalSocketClientInjector
import nova.android.localsessioncomponent.internal.bean.GetReplay
import nova.android.localsessioncomponent.internal.bean.MetaData
import nova.android.localsessioncomponent.internal.bean.Submodule
import nova.android.localsessioncomponent.internal.bean.Title
import nova.android.localsessioncomponent.internal.bean.UpRaw
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

class LocalSocketClientImpl: ILocalSocketClientApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalSocketClientImpl")
    private val streamMaxSize = 2048
    /**
     * Reused for every read by the read loop, so at most 2048 bytes are decoded and parsed as one
     * JSON document per pass.
     */
    private val readBytes: ByteArray = ByteArray(streamMaxSize)
    @Volatile
    private var host: LocalSocket = LocalSocket()
    private var isOpen = false
    private var localSocketClientInjector: LocalSocketClientInjector? = null
    @Volatile
    private var module: LocalSocket = LocalSocket()
    /**
     * Last player error code from setPlayerError. The process loop sends it once when it is
     * non-zero and enabled, then sets it back to 0.
     */
    private var error = 0

    private val name = "datacenter"
    private val modelName = "player"
    private val uuid = "9b1234ee-f1d1-11ec-a95c-8f73760b4ed0"
    private val create = "create"
    private val senmlType = "v"
    private val version = 1.0f

    private val hostSocketName = "datacenter"
    private val modelSocketName = "${modelName}_s"

    /**
     * Length of the parallel arrays below. Index 0 is CPU, 1 is MEM and 2 is ERROR, matching
     * cpuIndex, memIndex and errorIndex.
     */
    private val maxMetadata = 3
    private val nameList = arrayOf("CPU", "MEM", "ERROR")
    private val labelNameList = arrayOf("CPU%", "MEM%", "ERROR")
    /**
     * Sampling periods counted in process-loop passes, roughly seconds. Replies from the module
     * and saved settings can overwrite them.
     */
    private val periodList: Array<Int> = arrayOf(1, 1, 1)
    private val enableList: Array<Boolean> = arrayOf(true, true, true)
    private val notes = arrayOf("CPU %", "memory %", "player error")

    /**
     * Least number of '|' parts setInjector needs before it parses the enable flags, which are the
     * second part.
     */
    private var enableIndex = 2
    private var sleepTime2000 = 2000L
    private var sleepTime1000 = 1000L
    private var oneThousand = 1000
    private var cpuIndex = 0
    private var memIndex = 1
    private var errorIndex = 2

    // create
    private val mRunnableCreate: AbstractNamedRunnable = object : AbstractNamedRunnable(
        AbstractNamedRunnable.makeThreadName("localSocketClient", "create")
    ) {
        // Retries every 2 s. The title is written right after each host connect, so it is sent
        // again whenever close() has replaced host with a new socket. The module socket is only
        // attempted once the host is connected, and any exception is logged and retried on the
        // next pass.
        override fun execute() {
            while (true) {
                try {
                    if (!host.isConnected) {
                        host.connect(
                            LocalSocketAddress(
                                hostSocketName,
                                LocalSocketAddress.Namespace.RESERVED
                            )
                        )
                        host.outputStream.write(getTitleStr().toByteArray())
                    }
                    if (host.isConnected) {
                        if (!module.isConnected) {
                            module.connect(
                                LocalSocketAddress(
                                    modelSocketName,
                                    LocalSocketAddress.Namespace.RESERVED
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    logger.error("e:$e")
                }
                Thread.sleep(sleepTime2000)
            }
        }
    }

    // read
    private val mRunnableRead: AbstractNamedRunnable = object : AbstractNamedRunnable(
        AbstractNamedRunnable.makeThreadName("localSocketClient", "read")
    ) {
        override fun execute() {
            while (true) {
                // Captures the socket read in this pass so the catch closes things only if no
                // other thread has already replaced it.
                val current = module
                try {
                    if (module.isConnected) {
                        // Blocks until data arrives. A return of -1 at end of stream is not > 0,
                        // so the pass does nothing and sleeps.
                        val recvLen = module.inputStream.read(readBytes)
                        if (recvLen > 0) {
                            logger.info(
                                "recv player json: " + String(
                                    readBytes,
                                    0,
                                    recvLen,
                                    Charsets.UTF_8
                                )
                            )
                            val replay = JsonUtil.fromJson(
                                String(
                                    readBytes,
                                    0,
                                    recvLen,
                                    Charsets.UTF_8
                                ), GetReplay::class.java
                            )
                            // Each reply entry is matched to a metric by its n field. enable is
                            // always copied, but a period of 0 keeps the old value, so a zero
                            // never becomes a modulo divisor in the process loop.
                            if (replay?.list != null && replay.list.size > 0) {
                                for (reCount in 0 until replay.list.size) {
                                    for (count in 0 until maxMetadata) {
                                        if (nameList[count] == replay.list[reCount].n) {
                                            enableList[count] = replay.list[reCount].enable
                                            if (replay.list[reCount].period != 0) {
                                                periodList[count] = replay.list[reCount].period
                                            }
                                        }
                                    }
                                }
                                // Saves the settings as "periods|enables", for example
                                // "2,5,1|true,false,true". This is the format setInjector parses
                                // on the next start.
                                localSocketClientInjector!!.saveSettingList(
                                    periodList[cpuIndex].toString() + "," +
                                            periodList[memIndex].toString() + "," +
                                            periodList[errorIndex].toString() +
                                            "|" +
                                            enableList[cpuIndex] + "," +
                                            enableList[memIndex] + "," +
                                            enableList[errorIndex]
                                )
                            } else {
                                logger.debug("replay null")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure on the current module tears down both sockets so the create
                    // loop reconnects and re-sends the title.
                    closeIfCurrent(current)
                    logger.error("e:$e")
                }
                Thread.sleep(sleepTime2000)
            }
        }
    }

    // run
    private val mRunnableProcess: AbstractNamedRunnable = object : AbstractNamedRunnable(
        AbstractNamedRunnable.makeThreadName("localSocketClient", "running")
    ) {
        // second goes up once per pass. With a CPU period of 3, for example, CPU is sampled on
        // passes 3, 6, 9 and so on.
        override fun execute() {
            var second = 0
            while (true) {
                second++
                val current = module
                try {
                    if (module.isConnected) {
                        // The first entry is always the module name with the current Unix time in
                        // seconds. That is why a send happens only when the list grows beyond one
                        // entry.
                        val messageList = ArrayList<UpRaw>()
                        // time
                        messageList.add(
                            UpRaw(
                                modelName,
                                (TimeUtil.getCurrentTimestamp() / oneThousand).toString(), null, 0.0f
                            )
                        )

                        // getSysInfo is called at most once per pass, and the same result feeds
                        // both the CPU entry and the memory entry.
                        var cSysInfo: SysInfo? = null
                        if (enableList[cpuIndex]!!) {
                            if (second % periodList[cpuIndex]!! == 0) {
                                cSysInfo = localSocketClientInjector!!.getSysInfo()
                                if (cSysInfo != null) {
                                    logger.debug("")
                                    // cpu
                                    messageList.add(
                                        UpRaw(
                                            null, null,
                                            nameList[cpuIndex], cSysInfo.cpu
                                        )
                                    )
                                } else {
                                    logger.debug("sysInfo null")
                                    // A null SysInfo drops the whole pass, including the time
                                    // entry, and starts the next pass right away without the 1 s
                                    // sleep.
                                    continue
                                }
                            } else {
                                logger.debug("cpu not enable")
                            }
                        } else {
                            logger.debug("cpu not enable")
                        }

                        if (enableList[memIndex]!!) {
                            if (second % periodList[memIndex]!! == 0) {
                                if (cSysInfo == null) {
                                    cSysInfo = localSocketClientInjector!!.getSysInfo()
                                    if (cSysInfo != null) {
                                        logger.debug("")
                                    } else {
                                        logger.debug("sysInfo null")
                                        continue
                                    }
                                } else {
                                    logger.debug("")
                                }
                                // mem
                                messageList.add(
                                    UpRaw(
                                        null, null,
                                        nameList[memIndex], cSysInfo.memory
                                    )
                                )
                            } else {
                                logger.debug("mem not enable")
                            }
                        } else {
                            logger.debug("mem not enable")
                        }

                        // The error entry goes out only when ERROR is enabled and an error was
                        // reported since the last pass.
                        if (enableList[errorIndex]!! && error != 0) {
                            // error
                            messageList.add(
                                UpRaw(
                                    null, null,
                                    nameList[errorIndex], error
                                )
                            )
                        } else {
                            logger.debug("error not enable")
                        }

                        // Cleared on every connected pass, so an error reported while ERROR is
                        // disabled is dropped rather than kept.
                        error = 0
                        if (messageList.size > 1) {
                            module.outputStream.write(
                                JsonUtil.toJsonString(messageList)!!.toByteArray(
                                    Charsets.UTF_8
                                )
                            )
                        } else {
                            logger.debug("not message send")
                        }
                    }
                } catch (e: Exception) {
                    closeIfCurrent(current)
                    logger.error("e:$e")
                }
                Thread.sleep(sleepTime1000)
            }
        }
    }

    override fun init(context: Context) {}

    /**
     * Parses saved settings such as "2,5,1|true,false" into periodList [2,5,1] and the first two
     * enable flags. Values past the third are ignored and missing ones keep their defaults. A
     * non-numeric period throws before the loops are started. Each call submits all three loops
     * again.
     */
    override fun setInjector(injector: LocalSocketClientInjector?) {
        localSocketClientInjector = injector
        val setPMList = injector?.getSettingList()
        if (!setPMList.isNullOrEmpty() && setPMList.contains("|")) {
            val array = setPMList.split("|").toTypedArray()
            if (array.isNotEmpty()) {
                val pArray = array[0].split(",").toTypedArray()
                for (pCount in 0 until min(maxMetadata, pArray.size)) {
                    periodList[pCount] = pArray[pCount].toInt()
                }
            } else {
                logger.debug("not have period")
            }
            // array.size >= 2 ensures that array[1] exists before the enable part is split.
            if (array.size >= enableIndex) {
                val eArray = array[1].split(",").toTypedArray()
                for (eCount in 0 until min(maxMetadata, eArray.size)) {
                    enableList[eCount] = eArray[eCount].toBoolean()
                }
            } else {
                logger.debug("not have enable")
            }
        } else {
            logger.debug("not have setting")
        }
        ResidentThreadPoolExecutor.getInstance().execute(mRunnableCreate)
        ResidentThreadPoolExecutor.getInstance().execute(mRunnableRead)
        ResidentThreadPoolExecutor.getInstance().execute(mRunnableProcess)
    }

    /**
     * Only stored here. The next connected process-loop pass sends it, or drops it if ERROR is
     * disabled.
     */
    override fun setPlayerError(error: Int) {
        this.error = error
    }

    /**
     * Builds the registration title for all three metrics with their current periods. Each metric
     * is declared enabled regardless of enableList.
     */
    private fun getTitleStr(): String {
        val metaList = ArrayList<MetaData>()
        for (count in 0 until maxMetadata) {
            metaList.add(
                MetaData(
                    nameList[count],
                    labelNameList[count],
                    senmlType,
                    true,
                    periodList[count]!!,
                    notes[count]
                )
            )
        }
        return JsonUtil.toJsonString(
            Title(
                Submodule(
                    modelName,
                    uuid,
                    create,
                    version,
                    metaList
                )
            )
        )!!
    }

    /**
     * Compares by identity, so a failure seen on an old module socket does not tear down a
     * connection that another loop has already replaced.
     */
    @Synchronized
    private fun closeIfCurrent(current: LocalSocket) {
        if (module === current) {
            close()
        }
    }

    /**
     * Closes only the sockets that are connected and replaces each one with a new unconnected
     * LocalSocket that the create loop can connect again. IOExceptions while closing are logged,
     * and the replacement still happens.
     */
    @Synchronized
    private fun close() {
        if (host.isConnected) {
            try {
                host.inputStream.close()
                host.outputStream.close()
                host.close()
            } catch (e: IOException) {
                logger.debug("host close error $e")
            }
            host = LocalSocket()
        } else {
            logger.debug("")
        }
        if (module.isConnected) {
            try {
                module.inputStream.close()
                module.outputStream.close()
                module.close()
            } catch (e: IOException) {
                logger.debug("module close error $e")
            }
            module = LocalSocket()
        } else {
            logger.debug("")
        }
    }
}
