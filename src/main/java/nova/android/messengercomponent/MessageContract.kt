/*
 * Key names for command, data and status, plus the REQUEST and RESPONSE markers 1 and 2.
 */
package nova.android.messengercomponent

/**
 * 通信协议包
 */
object MessageContract {

    const val KEY_COMMAND: String = "command"
    const val KEY_DATA: String = "data"
    const val KEY_STATUS = "status"

    const val REQUEST = 0x000000001
    const val RESPONSE = 0x00000002
}
