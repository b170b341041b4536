/*
 * Irregular-layout module entry with ModuleParam's six fields but no toString.
 */
package nova.android.configscreenservice.internal.bean

/*
异形配置参数
 */
class UnRegularParam {
    var GroupIndex = 0
    var ModuleIndex = 0
    var X = 0
    var Y = 0
    var Width = 0
    var Height = 0
}
