/*
 * Receives raw LoRa frames and checks the header and the stated length. It then confirms that the
 * payload's group id matches the saved sync info, and routes the rest of the payload to the
 * business receiver registered for the frame's what code. Receivers are kept in a concurrent map
 * filled through inject. The sync info is read from SharedPreference on every frame, so the group
 * filter follows the latest saved settings.
 */
package nova.android.loraservice.internal

import java.util.concurrent.ConcurrentHashMap
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.api.ILoraBusinessReceiver
import nova.android.loraservice.external.api.LoraRequestContext
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.loraservice.external.contract.LoraContract
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.IReceiver
import nova.android.toolscomponent.BitConverter

/**
 * lora数据接收处理管理者
 */
object LoraControllerManager : IReceiver {

    /**
     * Set by the NRouter injection in init; onReceive reads it, so a frame arriving before
     * injection makes the lateinit access throw.
     */
    lateinit var spDatabase: ISharedPreference

    init {
        //注入SharedPreference
        NRouter.getInstance().inject(this)
    }

    private val mLogger = LoggerManager.getRunningLogger(javaClass.simpleName)

    private val mControllers = ConcurrentHashMap<Short, ILoraBusinessReceiver>()

    fun inject(what: Short, controller: ILoraBusinessReceiver) {
        with(mControllers) {
            // The first registration wins, and a later receiver for the same what is dropped.
            if (containsKey(what)) {
                mLogger.error("controller is exist, what = $what")
                return
            }

            put(what, controller)
        }
    }

    fun get(what: Short): ILoraBusinessReceiver? {
        return mControllers[what]
    }

    override fun onReceive(data: ByteArray) {

        mLogger.debug(": ${BitConverter.toHexString(data)}")

        // The header fields read below reach byte 19, so anything under 24 bytes is rejected.
        if (data.size < LoraContract.HEAD_SIZE) {
            mLogger.error("packet too short, size = ${data.size}")
            return
        }

        //解析帧头
        val sequence = BitConverter.bytesToInt(data, LoraContract.SEQUENCE_OFFSET)
        val type = BitConverter.bytesToShort(data, LoraContract.TYPE_OFFSET)
        val what = BitConverter.bytesToShort(data, LoraContract.WHAT_OFFSET)
        val param = BitConverter.bytesToInt(data, LoraContract.PARAM_OFFSET)
        val dataLen = BitConverter.bytesToInt(data, LoraContract.DATA_LEN_OFFSET)

        mLogger.info("what = $what, type = $type, param = $param, dataLen = $dataLen")
        // The payload must fit after the 24-byte header; for example, a 40-byte frame allows
        // dataLen up to 16.
        if (dataLen < 0 || dataLen > data.size - LoraContract.DATA_OFFSET) {
            mLogger.error("invalid data length, dataLen = $dataLen, size = ${data.size}")
            return
        }
        // A zero length gives null, which stops processing a few lines below.
        val businessData = if (dataLen == 0) null else {
            ByteArray(dataLen).apply {
                System.arraycopy(data, LoraContract.DATA_OFFSET, this, 0, dataLen)
            }
        }

        //获取同步信息
        val syncInfo = spDatabase.getJsonBean(LoraContract.LORA_SYNC_INFO_DATA, LoraSyncInfoBean::class.java)
        if (businessData == null) {
            mLogger.error("data length is 0")
            return
        }
        if (!checkGroupId(syncInfo, businessData)) {
            return
        }

        // Skipped when getParse() returns null. If the stored boot time for this group is
        // non-zero, the gap is timeOfBoot minus that value minus 60000; for example, 250000 after
        // 100000 gives 90000. Otherwise the gap is 0. The current value is then stored for the
        // next frame.
        LoraTransceiver.getParse()?.run {

            diffTimeOfBoot = timeBootMap[syncInfo?.groupId ?: ""]?.let {
                if (it != 0L) {
                    timeOfBoot - it - 60 * 1000
                } else {
                    0L
                }
            } ?: 0L
            timeBootMap[syncInfo?.groupId ?: ""] = timeOfBoot
        }

        val dataContext = LoraRequestContext(sequence, type, what, param, dataLen)
        // Receivers get the payload without its 10-byte group id, and an unregistered what is only
        // logged.
        mControllers[what]?.run {
            onReceived(dataContext, getBusinessData(businessData))
        } ?: mLogger.info("not find controller, what = {}", what)
    }


    /**
     * 校验GroupId
     */
    private fun checkGroupId(loraSyncInfo: LoraSyncInfoBean?, data: ByteArray): Boolean {
        // A payload that is too short, or missing saved sync info, fails the check and the frame
        // is dropped.
        if (data.size < LoraContract.GROUP_ID_SIZE) {
            mLogger.error("data too short for groupId, size = ${data.size}")
            return false
        }
        // NUL padding is trimmed, so a 2-byte id padded with 8 zero bytes compares as a
        // 2-character string.
        val groupId = ByteArray(LoraContract.GROUP_ID_SIZE).apply {
            System.arraycopy(data, 0, this, 0, LoraContract.GROUP_ID_SIZE)
        }.toString(Charsets.UTF_8).trim('\u0000')

        mLogger.info("receive groupId: $groupId, loraSyncInfo.groupId = ${loraSyncInfo?.groupId}")

        return loraSyncInfo?.groupId == groupId
    }

    /**
     * 获取数据
     */
    private fun getBusinessData(data:ByteArray):ByteArray{
        // For example, a 30-byte payload yields 20 bytes, and 10 bytes or fewer yields an empty
        // array.
        return if(data.size>LoraContract.GROUP_ID_SIZE){
            ByteArray(data.size-LoraContract.GROUP_ID_SIZE).apply {
                System.arraycopy(data, LoraContract.GROUP_ID_SIZE,this,0,size)
            }
        }else{
            ByteArray(0)
        }
    }


}
