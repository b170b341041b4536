package nova.android.service.playlogservice.external.bean

/**
 * Body of the request that asks the cloud where to upload a log file: the log's type (1 is a
 * play log) and the file's name without its suffix.
 */
data class UploadAPIRequest(val type: Int, val fileName: String)
