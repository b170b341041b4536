package nova.android.configscreenservice.internal.bean

/*
常规配置参数
 */
class RegularParam {
    var ModuleHeight = 0 //模组高度点数
    var ModuleWidth = 0 //模组宽度点数
    var ReceiveHeight = 0 //接收卡对应的高度点数
    var ReceiveWidth = 0 //接收卡对应宽度点数
    /**
     * Direction and OutPutType default to -1, outside their listed codes, to mark them as not set.
     */
    var Direction = -1 //接收卡扫描方向 0 上到下 1下到上 2 左到右 3 右到左
    var OutPutType = -1 //0 普通
}
