/*
 * Extends ProgramSolution with the upload URL and the response status that apply to one named
 * program.
 */
package nova.android.programtransferservice.external.bean

/**
 * 用以表示指定节目的最终存储路径
 */
class ProgramPathInfo(name :String, identifier :String, uploadUrl:String, @TransferResponseCode statusCode:Short): ProgramSolution(name,identifier) {

    val uploadUrl: String

    /**
     * 用以表示该媒体在集群端的合法性以及相应状态
     */

    @TransferResponseCode
    val statusCode: Short

    /**
     * Both values are copied once here and stay read-only afterwards.
     */
    init {
        this.uploadUrl = uploadUrl
        this.statusCode = statusCode
    }
}
