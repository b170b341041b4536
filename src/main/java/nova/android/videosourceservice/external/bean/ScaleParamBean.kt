/*
 * Mutable scaler settings; all fields default to 0 except byPass, whose default of 1 leaves scale1
 * inactive.
 */
package nova.android.videosourceservice.external.bean

data class ScaleParamBean(
        var width: Int = 0,   //数据源宽度
        var height: Int = 0,   //数据源高度
        var xRatio: Int = 0,  //宽放大系数
        var yRatio: Int = 0,   //高放大系数
        var byPass: Int = 1,   //scale1是否起作用0起作用 1不起作用，默认不起作用
        var vLut: Int = 0,
        var hLut: Int = 0
)
