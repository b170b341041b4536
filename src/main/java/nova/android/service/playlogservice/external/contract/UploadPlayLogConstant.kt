/*
 * Shared play log upload constants: numeric server result codes, English messages for malformed or
 * repeated JSON uploads, and names for ability and authorization entries.
 */
package nova.android.service.playlogservice.external.contract

object UploadPlayLogConstant {
    /**
     * 服务器返回结果
     */
    val SUCCESS = 10000//json文件上传成功
    /**
     * Failure codes sit in the 20000s, apart from the single success code.
     */
    val JSON_FORMAT_ERROR = 20001//json文件格式错误
    val REPEAT_UPLOAD = 20002//json文件已上传
    val LOG_FORMAT_ERROR = 20003//日志格式错误

    /**
     * 错误信息
     */
    val JSON_FORMAT_REEOR = "The format of json file is wrong!"//json文件格式错误
    val REPEAT_UPLOAD_ERROR = "The json file uploaded is repeat!"//json文件重复上传

    val PLAY_LOG_ABILITY_KEY = "playLog"

    val CLOUD_OSS_AUTHORIZATION = "cloudOssAuthorization"
}
