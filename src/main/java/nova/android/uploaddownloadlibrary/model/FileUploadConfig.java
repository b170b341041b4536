/*
 * Plain mutable settings holder for one file upload: the file, its media type, an upload attempt
 * limit, two deletion flags, OSS upload parameters and response info. Nothing is validated or
 * derived, and fields keep Java defaults (0, false, null) until set.
 */
package nova.android.uploaddownloadlibrary.model;

import java.io.File;

public class FileUploadConfig {

    // 最大上传次数
    private int maxUploadTimes;

    //上传成功是否删除文件，true，删除
    private boolean deleteOnSuccess;

    //不管上传成功与否是否删除文件，true,删除
    private boolean deleteAnyWay;

    /**
     * The file to upload; null until setFile is called.
     */
    private File file;

    /**
     * Signed upload parameters; see UploadFileOssInfo.
     */
    private UploadFileOssInfo ossInfo;

    private UploadResponseInfo responseInfo;

    /**
     * Kept as a raw string and never parsed here.
     */
    private String mediaType;

    /**
     * Stored as a String, not a number, and passed through unchanged.
     */
    private String successActionStatus;

    public int getMaxUploadTimes() {
        return maxUploadTimes;
    }

    /**
     * No range check, so zero or negative limits are stored as given.
     */
    public void setMaxUploadTimes(int maxUploadTimes) {
        this.maxUploadTimes = maxUploadTimes;
    }

    public boolean isDeleteOnSuccess() {
        return deleteOnSuccess;
    }

    public void setDeleteOnSuccess(boolean deleteOnSuccess) {
        this.deleteOnSuccess = deleteOnSuccess;
    }

    /**
     * Independent of isDeleteOnSuccess; this class never reconciles the two flags.
     */
    public boolean isDeleteAnyWay() {
        return deleteAnyWay;
    }

    public void setDeleteAnyWay(boolean deleteAnyWay) {
        this.deleteAnyWay = deleteAnyWay;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public UploadFileOssInfo getOssInfo() {
        return ossInfo;
    }

    public void setOssInfo(UploadFileOssInfo ossInfo) {
        this.ossInfo = ossInfo;
    }

    public UploadResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(UploadResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSuccessActionStatus() {
        return successActionStatus;
    }

    public void setSuccessActionStatus(String successActionStatus) {
        this.successActionStatus = successActionStatus;
    }
}
