/*
 * Upload result pairing an integer status with optional OssData holding the directory.
 */
package nova.android.commonlibrary.bean

data class UploadResponse (
        val status:Int,
        val data: OssData?)
