/*
 * Builds outgoing LoRa frames for control, switch and sensor messages. Each builder fills a
 * payload that starts with the 10-byte zero-padded group id and computes its checksum. The payload
 * is then wrapped in a 24-byte header by createHeader, and createPacket adds a 2-byte address and
 * a 1-byte channel in front. Field values come from LoraTaskManager.mLoraServiceInjector; -1 is
 * written when the injector is absent or a field is disabled, and -1000 is written for sensor
 * values.
 */
package nova.android.loraservice.internal

import java.util.Date
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.loraservice.external.contract.LoraContract
import nova.android.toolscomponent.BitConverter

/**
 *
 * add group id and businessData to default packet
 */
object LoraPacketCreator {

    val mLogger: IBaseLogger = LoggerManager.getRunningLogger(LoraPacketCreator::class.java.simpleName)

    /**
     * 执行同步时的数据帧
     */
    fun createControlPacket(loraSyncInfo: LoraSyncInfoBean): ByteArray {
        // The payload is 32 bytes: group id at 0-9, time at 10-23, brightness at 24-27 and volume
        // at 28-31. Each add helper copies to its own fixed offset, so the size here must match
        // those offsets. The regulation flags decide whether the timezone, brightness and volume
        // fields hold real values or -1.
        val businessData = ByteArray(
            LoraContract.GROUP_ID_SIZE + LoraContract.CONTROL_TIME_SIZE
                    + LoraContract.CONTROL_BRIGHTNESS_SIZE + LoraContract.CONTROL_VOLUME_SIZE
        ).apply {
            System.arraycopy(createGroupId(loraSyncInfo.groupId), 0, this, 0, LoraContract.GROUP_ID_SIZE)
            //Lora同步调节信息
            val regulation = loraSyncInfo.regulation

            addTimeData(regulation.isTimeEnable, false, this)
            addBrightnessData(regulation.isBrightnessEnable, this)
            addVolumeData(regulation.isVolumeEnable, this)
        }


        // The header records what, param 0, the payload length and a checksum over the whole
        // payload, including the group id. createHeader computes the header checksum over bytes
        // 0-21 last and stores it at 22, so every other field is set before it.
        val header = createHeader(
            LoraContract.WHAT_CONTROL,
            0,
            businessData.size,
            BitConverter.checkSum(businessData, 0, businessData.size)
        )

        return createPacket(
            loraSyncInfo.address,
            loraSyncInfo.channel,
            header,
            businessData
        )
    }

    /**
     * 开启、关闭Lora时发送的的数据帧
     */
    fun createSwitchCommandPacket(loraSyncInfo: LoraSyncInfoBean): ByteArray {
        // Uses the same 32-byte layout as the control packet, but the time field is all '0'
        // characters and brightness and volume are always -1. Only the timezone byte still follows
        // isTimeEnable.
        val businessData = ByteArray(
            LoraContract.GROUP_ID_SIZE + LoraContract.CONTROL_TIME_SIZE
                    + LoraContract.CONTROL_BRIGHTNESS_SIZE + LoraContract.CONTROL_VOLUME_SIZE
        ).apply {
            System.arraycopy(createGroupId(loraSyncInfo.groupId), 0, this, 0, LoraContract.GROUP_ID_SIZE)
            //Lora同步调节信息
            val regulation = loraSyncInfo.regulation

            addTimeData(regulation.isTimeEnable, true, this)
            addBrightnessData(false, this)
            addVolumeData(false, this)
        }


        val header = createHeader(
            LoraContract.WHAT_CONTROL,
            0,
            businessData.size,
            BitConverter.checkSum(businessData, 0, businessData.size)
        )

        return createPacket(
            loraSyncInfo.address,
            loraSyncInfo.channel,
            header,
            businessData
        )
    }

    /**
     * 发送传感器数据的数据帧
     */
    fun createSensorPacket(loraSyncInfo: LoraSyncInfoBean, dataMode: Int): ByteArray {
        // The payload is 31 bytes: group id at 0-9, five sensor values at 10-29 and the vendor
        // byte at 30.
        val businessData = ByteArray(
            LoraContract.GROUP_ID_SIZE
                    + LoraContract.ANY_SENSOR_DATA_SIZE * LoraContract.BUSINESS_COUNT_OF_ONE_PACKET
                    + LoraContract.SENSOR_VENDOR_SIZE
        ).apply {
            System.arraycopy(createGroupId(loraSyncInfo.groupId), 0, this, 0, LoraContract.GROUP_ID_SIZE)
            val sensorBusinessData = createSensorBusinessData(dataMode)
            System.arraycopy(sensorBusinessData, 0, this,
                LoraContract.GROUP_ID_SIZE, sensorBusinessData.size)
            // The vendor byte is -1 when no injector is set.
            this[size - 1] =
                LoraTaskManager.mLoraServiceInjector?.currentConnectSensorVendor()?.toByte() ?: -1
        }

        // dataMode goes into the param field and tells which group of function ids the five values
        // hold.
        val header = createHeader(
            LoraContract.WHAT_SENSOR,
            dataMode,
            businessData.size,
            BitConverter.checkSum(businessData, 0, businessData.size)
        )

        return createPacket(
            loraSyncInfo.address,
            loraSyncInfo.channel,
            header,
            businessData
        )

    }

    /**
     * 添加时间信息
     */
    private fun addTimeData(timeEnable: Boolean, isZeroTime: Boolean, data: ByteArray) {
        // Bytes 0-12 get the current millisecond time as 13 ASCII decimal digits, and byte 13 gets
        // the timezone index. In the zero-time case all 14 bytes are '0', and byte 13 is then
        // overwritten.
        val businessData = ByteArray(LoraContract.CONTROL_TIME_SIZE).apply {
            val timeBytes =
                if (isZeroTime) {
                    "00000000000000".toByteArray()
                } else
                    Date().time.toString().toByteArray()

            System.arraycopy(timeBytes, 0, this, 0, timeBytes.size)
            // The timezone byte is -1 when the field is disabled or no injector is set.
            this[size - 1] = if (timeEnable) {
                LoraTaskManager.mLoraServiceInjector?.getTimezoneIndex() ?: -1
            } else {
                -1
            }
        }

        // Copied to payload offset 10, just after the group id.
        System.arraycopy(
            businessData, 0, data, LoraContract.GROUP_ID_SIZE,
            LoraContract.CONTROL_TIME_SIZE
        )
    }

    /**
     * 添加屏幕亮度信息
     */
    private fun addBrightnessData(brightnessEnable: Boolean, data: ByteArray) {
        val brightnessValue: Int = if (brightnessEnable) {
            // Only NovaException is turned into -1 here; any other exception from the injector
            // propagates to the caller.
            try {
                LoraTaskManager.mLoraServiceInjector?.getBrightness() ?: -1
            } catch (ne: NovaException) {
                mLogger.debug("addBrightnessData: ${ne.message}")
                -1
            }
        } else {
            -1
        }
        mLogger.debug("addBrightnessData: brightnessValue = $brightnessValue")
        val businessData =
            ByteArray(LoraContract.CONTROL_BRIGHTNESS_SIZE).apply { BitConverter.intToBytes(this, 0, brightnessValue) }

        System.arraycopy(
            businessData,
            0,
            data,
            LoraContract.GROUP_ID_SIZE + LoraContract.CONTROL_TIME_SIZE,
            LoraContract.CONTROL_BRIGHTNESS_SIZE
        )
    }

    /**
     * 添加音量信息
     */
    private fun addVolumeData(volumeEnable: Boolean, data: ByteArray) {

        // Unlike brightness, a failing getVolume call is not caught here.
        val volumeValue: Int = if (volumeEnable) {
            LoraTaskManager.mLoraServiceInjector?.getVolume() ?: -1
        } else {
            -1
        }

        val businessData =
            ByteArray(LoraContract.CONTROL_VOLUME_SIZE).apply { BitConverter.intToBytes(this, 0, volumeValue) }

        System.arraycopy(
            businessData,
            0,
            data,
            LoraContract.GROUP_ID_SIZE + LoraContract.CONTROL_TIME_SIZE + LoraContract.CONTROL_BRIGHTNESS_SIZE,
            LoraContract.CONTROL_VOLUME_SIZE
        )
    }

    /**
     * 添加传感器信息
     */
    private fun createSensorBusinessData(dataMode: Int): ByteArray {
        // Mode 1 loops over ids 0-4 and mode 2 over ids 5-9. Each value is read for id+1 and
        // placed in slot id % 5; for example, in mode 2, id 7 reads function 8 into bytes 8-11.
        val functionIdFrom = if (dataMode == 1) 0 else 5
        val functionIdTo = LoraContract.BUSINESS_COUNT_OF_ONE_PACKET * dataMode
        return ByteArray(LoraContract.ANY_SENSOR_DATA_SIZE * LoraContract.BUSINESS_COUNT_OF_ONE_PACKET).apply {
            for (functionId in functionIdFrom until functionIdTo) {
                val bytes = ByteArray(LoraContract.ANY_SENSOR_DATA_SIZE)
                BitConverter.intToBytes(bytes, 0, getSensorValue(functionId + 1))
                System.arraycopy(bytes, 0, this,
                    LoraContract.ANY_SENSOR_DATA_SIZE * (functionId % LoraContract.BUSINESS_COUNT_OF_ONE_PACKET),
                    LoraContract.ANY_SENSOR_DATA_SIZE
                )
            }
        }
    }

    /**
     * create groupId
     */
    private fun createGroupId(groupId: String): ByteArray {
        // Shorter ids stay zero-padded to 10 bytes, which matches the NUL trim on receive. An id
        // longer than 10 UTF-8 bytes makes arraycopy throw IndexOutOfBoundsException.
        return ByteArray(LoraContract.GROUP_ID_SIZE).apply {
            val groupIdToByteArray = groupId.toByteArray(Charsets.UTF_8)
            System.arraycopy(groupIdToByteArray, 0, this, 0, groupIdToByteArray.size)
        }
    }

    /**
     * 创建帧头
     */
    private fun createHeader(
        what: Short,
        param: Int = 0,
        dataLen: Int,
        dataCheckSum: Short
    ): ByteArray {
        //帧头长度 24字节
        return ByteArray(LoraContract.HEAD_SIZE).apply {
            //flag(41564f4e)
            BitConverter.intToBytes(this, LoraContract.FLAG_OFFSET, 0x4e4f5641.toInt())
            //确认序列 4字节
            BitConverter.shortToBytes(this, LoraContract.SEQUENCE_OFFSET, 0)
            //设备号  2字节
            BitConverter.shortToBytes(this, LoraContract.TYPE_OFFSET, LoraContract.TYPE.toShort())
            //标志符  2字节
            BitConverter.shortToBytes(this, LoraContract.WHAT_OFFSET, what)
            //附加参数 4字节
            BitConverter.intToBytes(this, LoraContract.PARAM_OFFSET, param)
            //数据长度  4字节
            BitConverter.intToBytes(this, LoraContract.DATA_LEN_OFFSET, dataLen)
            //数据校验和  2字节
            BitConverter.shortToBytes(this, LoraContract.DATA_CHECK_SUM_OFFSET, dataCheckSum)
            //帧头校验和  2字节
            BitConverter.shortToBytes(
                this,
                LoraContract.HEAD_CHECK_SUM_OFFSET,
                BitConverter.checkSum(this, 0, LoraContract.HEAD_SIZE - 2)
            )
        }
    }


    /**
     * 创建数据包
     *
     * @param address LoRa对方地址
     * @param channel LoRa通道
     * @param headerBytes  帧头信息
     * @param data 数据
     */
    private fun createPacket(
        address: Int = 1,
        channel: Int = 23,
        headerBytes: ByteArray,
        data: ByteArray
    ): ByteArray {
        // The length is payload + 24 + 3, for example 59 bytes for a control packet. Only the low
        // 16 bits of address and the low 8 bits of channel are kept; address 0x0102 gives bytes
        // 0x01, 0x02.
        return ByteArray(headerBytes.size + data.size + 3).apply {
            //此处将int--》byte会有溢出的风险
            this[0] = (address shr 8).toByte() //addressH
            this[1] = address.toByte() //addressL
            this[2] = channel.toByte() //channel

            // The header starts at byte 3 and the payload at byte 27.
            System.arraycopy(headerBytes, 0, this, 3, headerBytes.size)
            System.arraycopy(data, 0, this, headerBytes.size + 3, data.size)
        }
    }

    /**
     * get sensor value
     */
    private fun getSensorValue(functionId: Int): Int {
        // A missing injector gives -1000, which differs from the -1 used for the other fields.
        return LoraTaskManager.mLoraServiceInjector?.getSensorValueFromDb(functionId) ?: -1000
    }
}
