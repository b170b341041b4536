/*
 * Supplies last-update times: spot inspection as a nullable String, brightness as a Long.
 */
package nova.android.careservice.external.contract

interface ICareInjector {
    fun getSpotInspectionUpdatedTime(): String?
    fun getBrightnessUpdatedTime(): Long
}
