package nova.android.runninglogservice.external.bean

/**
 * 日志打包数据
 * @property zipUrl String zip包地址
 */
open class LogZipBean (
        val zipUrl:String
)
