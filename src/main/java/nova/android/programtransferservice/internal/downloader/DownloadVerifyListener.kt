/*
 * Wraps a download listener so that a finished file is accepted only if it exists, has the
 * expected file name and matches the expected MD5. Accepted files mark the DownloadFile as
 * downloaded and go to onDownloadSuccess. Rejected files are deleted and reported as an error.
 */
package nova.android.programtransferservice.internal.downloader

import java.io.File

import nova.android.exceptioncomponent.NovaIllegalFileException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.programtransferservice.internal.bean.DownloadFile
import nova.android.toolscomponent.FileUtils
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener

internal abstract class DownloadVerifyListener(private val downloadFile: DownloadFile) : NvDownloadFileListener {
    private val logger = LoggerManager.getRunningLogger(TAG)

    /**
     * Final so subclasses cannot bypass the check; a rejected file goes to onError with code 0,
     * the URL and a NovaIllegalFileException.
     */
    final override fun onSuccess(file: File?) {
        logger.info("downloaded file: ${file?.absolutePath}")
        if (file != null && verifyDownloadedFileValid(downloadFile, file)) {
            logger.info("file verify success:${file.name}")
            downloadFile.isDownloaded = true
            onDownloadSuccess(file)
        } else {
            val info = "file verify failed: ${file?.absolutePath}"
            logger.info(info)

            file?.delete()

            NovaIllegalFileException(info).apply {
                onError(0, downloadFile.url, this)
            }
        }
    }

    private fun verifyDownloadedFileValid(
        downloadInfo: DownloadFile,
        file: File
    ): Boolean = if (file.exists()) {
        if (downloadInfo.fileName == file.name) {
            val md5 = FileUtils.getMd5(file)
            // check md5
            if (downloadInfo.md5 != md5) {
                logger.info("different md5, server: ${downloadInfo.md5}, but checked: $md5")
            }
            // A null or empty expected MD5 accepts any content with the right name; any mismatch
            // has already been logged above.
            downloadInfo.md5.isNullOrEmpty() || downloadInfo.md5 == md5
        } else {
            logger.info("different file name, server: ${downloadInfo.fileName}, but checked: ${file.name}")
            false
        }
    } else {
        false
    }

    /**
     * Called only after verification passed and isDownloaded was set to true.
     */
    abstract fun onDownloadSuccess(file: File)

    companion object {
        private const val TAG = "DownloadVerifyListener"
    }
}
