/*
 * Groups the IC service constants: byte slot IDs, byte service-type codes numbered 0 to 5, and the
 * short What code.
 */
package nova.system.sdk.inter.extendbusiness.ic

object IcServiceContract {
    object Slot {
        const val HDMI: Byte = 0
        const val PORT: Byte = 1
    }

    object IcServiceType {
        const val EDID: Byte = 0
        const val INPUT_VIDEO: Byte = 1
        const val PORT_LINK: Byte = 2
        const val PORT_LIGHT: Byte = 3
        const val HDMI_LINK: Byte = 4
        const val HARDWARE_LINK: Byte = 5
    }

    object What {
        const val IC_SERVICE: Short = 0x6033
    }
}
