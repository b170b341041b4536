/*
 * Packs type into bits 24–31 and action into bits 16–23, then adds what. For example, type 1,
 * action 2 and what 22 give 0x01020016.
 */
package nova.android.messengercomponent

object MessengerCommand {

    fun makeCommand(what: Short, type: Byte, action: Byte): Int {
        return ((type.toInt() and 0xFF).shl(24)) + ((action.toInt() and 0xFF).shl(16)) + what
    }
}
