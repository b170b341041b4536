/*
 * Exposes one read-only integer, videoSource, for IHwMonitor.setInjector to receive.
 */
package nova.android.hwmonitorcomponent.external.api

interface HWMonitorInjector {
    val videoSource: Int
}
