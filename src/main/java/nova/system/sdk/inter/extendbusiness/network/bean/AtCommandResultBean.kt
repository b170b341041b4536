/*
 * Holds a success flag and optional result text, null by default.
 */
package nova.system.sdk.inter.extendbusiness.network.bean

data class AtCommandResultBean(
    //是否成功执行
    var isOK: Boolean,
    //只获取错误信息
    var result: String? = null
) {

}
