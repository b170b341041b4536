/*
 * Shared constants for the LoRa frame format: the byte offsets and size of the 24-byte header, the
 * sizes of payload fields, the what codes that select a business receiver, and serial and storage
 * keys. Packet building and packet parsing both index frames with these values, so changing one
 * shifts both sides.
 */
package nova.android.loraservice.external.contract

object LoraContract {
    const val DEV_PATH = "/dev/ttyS0"

    /**
     * Equals HEAD_SIZE (24), so in a received frame the payload starts right after the header.
     */
    const val DATA_OFFSET = 0x0018
    const val BAUD_RARE = 9600

    const val TASK_TYPE_0X99 = "LORA_SYNC"

    const val LORA_SYNC_INFO_DATA = "loraSyncInfoData"
    const val RECEIVE_SENSOR_DATA = "receiveSensorData"

    const val FLAG = "41564f4e"

    const val PARAM_OFFSET = 12
    const val FLAG_OFFSET = 0
    const val SEQUENCE_OFFSET = 4
    const val TYPE_OFFSET = 8
    const val WHAT_OFFSET = 10

    //帧头检验和偏移
    const val HEAD_CHECK_SUM_OFFSET = 22

    //数据检验和偏移
    const val DATA_CHECK_SUM_OFFSET = 20

    //数据长度偏移
    const val DATA_LEN_OFFSET = 16

    const val HEAD_SIZE = 24
    const val TYPE: Short = 0x504F

    /**
     * Each packet holds five 4-byte sensor values. Data mode 1 carries function ids 1-5 and mode 2
     * carries ids 6-10.
     */
    const val BUSINESS_COUNT_OF_ONE_PACKET = 5

    const val WHAT_PLAY: Short = 30
    const val WHAT_SCREEN_POWER: Short = 31

    /**[address]-2字节，[channel]-1字节，[sequence]-4字节, [type]-2，[what]-2，[param]-4,
     * [data_len]-4，[data_check_sum]-2, [head_check_sum]-2
     * 头部长度 24个字节
     */
    const val WHAT_CONTROL: Short = 0

    const val WHAT_SENSOR: Short = 2

    const val WHAT_UPDATE_TIME: Short = 3

    const val WHAT_VOLUME: Short = 4
    const val WHAT_BRIGHTNESS: Short = 24

    const val CONTROL_TIME_SIZE = 14
    const val CONTROL_BRIGHTNESS_SIZE = 4
    const val CONTROL_VOLUME_SIZE = 4
    const val SENSOR_DATA_MODE1 = 1
    const val SENSOR_DATA_MODE2 = 2
    const val ANY_SENSOR_DATA_SIZE = 4
    const val SENSOR_VENDOR_SIZE = 1
    const val GROUP_ID_SIZE = 10
}
