/*
 * Holds one screen's registration fields: serial, name, display device, LED size, coordinates,
 * card number, MAC and user.
 */
package nova.android.careservice.internal.bean

/**
 * Only the last three fields have defaults: not re-registering, control system 3, super display
 * false.
 */
data class RegisterBean(
        val sn_num: String,
        val led_name: String,
        val displayDevice: String,
        val led_width: Int,
        val led_height: Int,
        val Latitude: Double,
        val Longitude: Double,
        val card_num: String,
        val mac: String,
        val UserID: String,
        val IsReregistering: Boolean = false,
        val ControlSystem: Int = 3,
        val IsSupperDisplay: Boolean = false
)
