/*
 * Parses each incoming sub-board packet into a SubBoardBean and answers every tag in it through
 * the controller registered under that tag's number. The replies are packed into one response,
 * which goes out through the transceiver given to setTransceiver. Controllers live in a concurrent
 * map that persists between calls until clearControllers empties it. If onReceive runs before
 * setTransceiver, the response is built but never sent.
 */
package nova.android.spliceservice.internal.contract

import java.util.concurrent.ConcurrentHashMap

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.IReceiver
import nova.android.spliceservice.external.api.ISubBoardTransceiver
import nova.android.spliceservice.external.bean.SubBoardBean
import nova.android.spliceservice.external.bean.SubBoardContext
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver
import nova.android.threadpoolcomponent.DefaultPoolExecutor

object SubBoardControllerManager : IReceiver {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SubBoardControllerManager")
    private val mControllers = ConcurrentHashMap<Int, ISubBoardBusinessReceiver>()
    private var mSubBoardTransceiver: ISubBoardTransceiver? = null

    /**
     * Only the first controller registered for a tag is kept; a later one for the same tag is
     * logged and dropped, so clear the map before replacing it.
     */
    fun injectController(tag: Int, controller: ISubBoardBusinessReceiver) {
        mControllers[tag]?.run {
            mLogger.warn("controller is exist")
        } ?: kotlin.run {
            mControllers[tag] = controller
        }
    }

    fun getController(tag: Int): ISubBoardBusinessReceiver? {
        return mControllers[tag]
    }

    fun clearControllers() {
        mControllers.clear()
    }


    fun setTransceiver(transceiver: ISubBoardTransceiver) {
        mSubBoardTransceiver = transceiver
    }

    /**
     * Every tag yields exactly one response tag, in packet order. The reply is built with 0 as its
     * first argument whatever each tag's outcome was.
     */
    override fun onReceive(data: ByteArray) {
       val bean = SubBoardBean(data)
        val cmdType = bean.code
        val tags: MutableList<Tag> = ArrayList()
        for(tag in bean.tags) {
            tags.add(dispatch(cmdType, tag))
        }
        val result = bean.makeResponse(0.toByte(), tags)
        mSubBoardTransceiver?.sendData(result)
    }

    /**
     * A read with no controller, or whose controller returns null, is answered with dataLen zero
     * bytes; for example, dataLen 4 gives four zero bytes.
     */
    private fun dispatch(type: Byte, tag: Tag): Tag {
        val controller = getController(tag.tag)
        // code 0 reads synchronously, any other code writes on the pool
        if (type == 0.toByte()) {
            return controller?.let {
                val result = it.read(SubBoardContext(), tag)
                result ?: kotlin.run {
                    mLogger.error("receiver is null")
                    tag.getResponse(ByteArray(tag.dataLen))
                }
            } ?: kotlin.run {
                mLogger.error("receiver is null")
                tag.getResponse(ByteArray(tag.dataLen))
            }
        } else {
            // The write runs later on the pool, so the response below is returned before the write
            // happens and cannot reflect its outcome. A missing controller skips the write without
            // logging.
            object : Runnable {
                override fun run() {
                    controller?.also { it.write(SubBoardContext(), tag)}
                }
            }.let { DefaultPoolExecutor.getInstance().execute(it) }
            return tag.getResponse(null)
        }
    }

}
