/*
 * Carries one color temperature value as a request or response body.
 */
package nova.android.colortemperaturecontroller.bean

class ColorTemperatureBean(
    val colorTemperature: Int
)
