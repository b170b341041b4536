/*
 * Mutable bean for one module: group and module indices plus position and size, all zero by
 * default.
 */
package nova.android.configscreenservice.internal.bean

/*
模组配置参数
 */
class ModuleParam {
    var GroupIndex = 0
    var ModuleIndex = 0
    var X = 0
    var Y = 0
    var Width = 0
    var Height = 0

    override fun toString(): String {
        return "ModuleParam(GroupIndex=$GroupIndex, ModuleIndex=$ModuleIndex, X=$X, Y=$Y, Width=$Width, Height=$Height)"
    }
}
