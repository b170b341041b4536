/*
 * Integer update-start result, which the status bean extends with progress.
 */
package nova.android.mobilecomponent.external.bean

open class ModuleUpdateResult {
    //开始升级返回的结果
    var updateResult:Int = 0
}
