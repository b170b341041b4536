package nova.android.reviseservice.external.bean

/**
 * 屏幕信息
 * @property   rect                   逻辑屏在虚拟屏中的位置
 * @property   backgroundColor        背景颜色
 * @property   screenMode             屏幕模式, 取值见 [ScreenMode]
 * @property   scanBDTopology         逻辑屏模组的拓扑信息
 * @property   dviRegion              逻辑屏DVI区域
 */
data class ReviseScreenInfo (
        val rect: Rectangle,
        val backgroundColor: Int,
        val screenMode: Int,
        val scanBDTopology: List<BoardArea>,
        val dviRegion: DviRegionInfo
)
