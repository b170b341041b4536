package nova.android.reviseservice.external.bean

/**
 * DVI系数上传信息（上传）
 */
data class DviCoefUploadInfo(
    // dvi卡所在行
    val x: Int,
    // dvi卡所在列
    val y: Int,
    // 模组数量所在行
    val width: Int,
    // 模组数量所在列
    val height: Int,
    // 单次写入系数时间
    val perCoefSaveTime: Int,
    // dvi卡信息
    val screenPortInfos: MutableList<RevisePortInfo>,
    // dvi系数文件名称（调用时填空）
    var coefFileName: String
)
