/*
 * Describes one downloadable program file by its name, checksum, URL and owning program.
 */
package nova.android.programtransferservice.external.bean

data class PreFileInfo(
        var fileName: String,
        var md5: String,
        var url: String,
        var programName :String,
        /**
         * 是否支持md5校验
         * true:支持
         * false:不支持
         */
        var isSupportMd5Checkout: Boolean = false

)
