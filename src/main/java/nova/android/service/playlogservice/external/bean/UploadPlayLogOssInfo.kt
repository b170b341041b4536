package nova.android.service.playlogservice.external.bean

/**
 * The cloud's STS answer for play-log uploads to object storage: the endpoint and bucket, the
 * temporary key pair and token, how many seconds they last, how many seconds apart uploads run,
 * and the directory (prefix, ending in its separator) the files go to.
 */
data class UploadPlayLogOssInfo(
    val endpoint: String = "",
    val bucketName: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val expire: Long = 0,
    val shardingSize: Long = 0,
    val dir: String = ""
)
