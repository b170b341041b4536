/*
 * Integer codes for ReviseScreenInfo.screenMode: 1 means topology, 2 means DVI.
 */
package nova.android.reviseservice.external.bean

object ScreenMode {
    /**
     * 屏幕模式: 拓扑
     */
    const val TOPOLOGY = 1

    /**
     * 屏幕模式：DVI
     */
    const val DVI = 2
}
