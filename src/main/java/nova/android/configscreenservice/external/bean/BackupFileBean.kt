package nova.android.configscreenservice.external.bean

/**
 * 备份生成的文件及其 MD5
 */
class BackupFileBean {
    var filePath: String? = null
    /**
     * md5 belongs to the file at filePath; both start null.
     */
    var md5: String? = null

    override fun toString(): String {
        return "BackupFileBean(filePath=$filePath, md5=$md5)"
    }
}
