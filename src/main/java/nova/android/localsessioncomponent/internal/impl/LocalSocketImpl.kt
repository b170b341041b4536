/*
 * Listens on the local server socket "nova.priv.terminal.screen" and passes each text chunk read
 * from the most recently accepted client to the registered LocalSocketReceiver. init binds the
 * socket and starts the accept loop. The first accepted client starts the read loop, and the
 * initReceiver flag keeps a single read loop running until it exits. The two loops share the
 * localSocket and initReceiver fields without locking.
 */
package nova.android.localsessioncomponent.internal.impl

import android.content.Context
import android.net.LocalServerSocket
import android.net.LocalSocket
import java.io.IOException
import nova.android.localsessioncomponent.external.api.ILocalSocketServiceApi
import nova.android.localsessioncomponent.external.contract.LocalSocketReceiver
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor

class LocalSocketImpl: ILocalSocketServiceApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalSocketImpl")
    /**
     * Read timeout in milliseconds, about 2000 seconds, set on the socket before every read.
     */
    private val soTime = 2000000
    private val sleepTime = 2000L
    private val streamMaxSize = 100
    private var service: LocalServerSocket? = null
    private var localSocket: LocalSocket? = null
    private var initReceiver = false
    private var localSocketReceiver: LocalSocketReceiver? = null

    // create
    private val mRunnable: AbstractNamedRunnable = object : AbstractNamedRunnable(
        AbstractNamedRunnable.makeThreadName("localSocketCreate", "nova.priv.terminal.screen")
    ) {
        override fun execute() {
            while (true) {
                try {
                    // Each accepted client replaces localSocket, so only the newest client is
                    // read. The earlier one is not closed here.
                    localSocket = service?.accept()
                    if (!initReceiver) {
                        logger.debug("initReceiver localSocket create")
                        initReceiver = true
                        ResidentThreadPoolExecutor.getInstance().execute(mRunnableRead)
                    } else {
                        logger.debug("initReceiver true")
                    }
                } catch (e: Exception) {
                    // On failure the loop waits 2 s before accepting again.
                    Thread.sleep(sleepTime)
                }
            }
        }
    }

    // read
    private val mRunnableRead: AbstractNamedRunnable = object : AbstractNamedRunnable(
        AbstractNamedRunnable.makeThreadName("localSocketRead", "nova.priv.terminal.screen")
    ) {
        override fun execute() {
            while (true) {
                try {
                    if (localSocket != null) {
                        val reading = localSocket!!
                        reading.soTimeout = soTime
                        // A new 100-byte buffer is used on each pass, so longer messages reach the
                        // receiver in several chunks.
                        val readBytes = ByteArray(streamMaxSize)
                        val recvLen = reading.inputStream.read(readBytes)
                        // Reads of 0 or 1 byte, and any data arriving while no receiver is set,
                        // are not delivered.
                        if (localSocketReceiver != null && recvLen > 1) {
                            logger.debug("localSocketRead onReceive" + String(readBytes, 0, recvLen, Charsets.UTF_8))
                            localSocketReceiver!!.onReceive(String(readBytes, 0, recvLen, Charsets.UTF_8))
                        } else {
                            // End of stream or a closed socket ends this thread, unless a newer
                            // client was accepted meanwhile; the next pass reads that one.
                            if ((recvLen < 0 || reading.isClosed) && reading === localSocket) {
                                // Clearing the flag lets the accept loop start a new read loop for
                                // the next client once this one ends.
                                initReceiver = false
                                break
                            } else {
                                logger.debug("inputStream null")
                            }
                        }
                    } else {
                        logger.debug("localSocket null")
                    }
                } catch (e: Exception) {
                    // Any failure, including a read timeout, is retried after 200 ms on whichever
                    // socket is current at that point.
                    Thread.sleep(200)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun init(context: Context) {
        service = LocalServerSocket("nova.priv.terminal.screen")
        ResidentThreadPoolExecutor.getInstance().execute(mRunnable)
    }

    /**
     * Can be set at any time. Passing null stops delivery without stopping the loops.
     */
    override fun setListener(list: LocalSocketReceiver?) {
        localSocketReceiver = list
    }
}
