package nova.system.sdk.inter.framework

object OTGContract {

    /**
     * Values for TypeOTG.ADB_SWITCH: 0 turns adb off, 1 turns it on.
     */
    object ADBStatus {
        const val CLOSE = 0     //adb disable
        const val OPEN = 1      //adb enable
    }
}
