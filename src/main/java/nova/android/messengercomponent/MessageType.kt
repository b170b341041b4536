/*
 * Three integer message codes, 1 to 3: register client, unregister client and data.
 */
package nova.android.messengercomponent

object MessageType {

    const val MSG_REGISTER_CLIENT = 0x00000001
    const val MSG_UNREGISTER_CLIENT = 0x00000002
    const val MSG_DATA = 0x00000003
}
