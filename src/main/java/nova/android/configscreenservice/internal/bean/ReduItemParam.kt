/*
 * Pairs one master sender and port with one slave sender and port. All four indices default to
 * zero, and toString prints each of them.
 */
package nova.android.configscreenservice.internal.bean

class ReduItemParam {
    var MasterSenderIndex = 0
    var SlaveSenderIndex = 0
    var MasterPortIndex = 0
    var SlavePortIndex = 0

    override fun toString(): String {
        return "ReduItemParam(MasterSenderIndex=$MasterSenderIndex, SlaveSenderIndex=$SlaveSenderIndex, MasterPortIndex=$MasterPortIndex, SlavePortIndex=$SlavePortIndex)"
    }
}
