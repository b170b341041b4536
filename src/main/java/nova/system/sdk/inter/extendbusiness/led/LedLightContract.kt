/*
 * Collects the LED constants: a What code, brightness file paths for two lights, light type and
 * status codes, HDMI plug broadcast actions, string on and off values, and byte LED operation
 * types.
 */
package nova.system.sdk.inter.extendbusiness.led

object LedLightContract {
    object What {
        const val LED_LIGHT_CONTROLLER: Short = 0x6097
    }

    object LightPath {
        /**
         * Both paths point into /sys/class/leds, the Linux LED class directory.
         */
        const val TYPE_CLOUD = "/sys/class/leds/internet/brightness"
        const val TYPE_SYSTEM = "/sys/class/leds/system/brightness"
    }

    /**
     * Light type codes start at 1, not 0.
     */
    object LightType {
        /**系统灯*/
        const val SYSTEM_LIGHT = 1

        /**网络灯*/
        const val NETWORK_LIGHT = 2
    }

    /**灯的状态*/
    object LightStatus {
        /**开*/
        const val OPEN = 0

        /**关*/
        const val CLOSE = 1
    }

    object Broadcast {
        const val ACTION_PLUGIN = "nova.android.hdmi.plugin"
        const val ACTION_PLUGOUT = "nova.android.hdmi.plugout"
    }

    object Status {
        /**
         * These values are Strings, unlike the Int codes in LightStatus.
         */
        const val TURN_ON = "1"
        const val TURN_OFF = "0"
    }

    object TypeLedLight {
        const val LED_STATUS: Byte = 0
        const val LED_TWINKLE: Byte = 1
    }
}
