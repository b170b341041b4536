/*
 * Collects verify result codes, a default IoT host URL and a mutable host setting for use inside
 * this module.
 */
package nova.android.iotservice.internal.contract

internal object IotContract {
    const val VERIFY_SUCCESS = 10000
    const val VERIFY_SUCCESS_BUT_INACTIVATED = 10001
    const val VERIFY_FAILED = 20000
    const val VERIFY_INACTIVATED = 20001
    const val VERIFY_ACTIVATION_FAILS = 20002

    const val defaultUrlIotHostConfig = "https://iot-control.example/iot/control/V2"

    /**
     * A mutable var on a singleton, so any writer in the module changes the value every reader
     * sees.
     */
    var urlIotHostConfig = ""
}
