/*
 * Carries ENV brightness arguments; omitted fields default to period 3000 and count 5.
 */
package nova.android.brightnessservice.external.bean

data class BrightnessArguments(val period: Long = 3000, val count: Int = 5)
