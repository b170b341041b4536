package nova.android.uploaddownloadlibrary.upload;

/**
 * NvUploader监听接口
 */
public interface NvUploadFileListener<T> {
    /**
     * 上传成功，带服务器的回复
     */
    void onSucess(T response);

    /**
     * 上传进度
     */
    void onProgress(long totalSize, long loadedSize);

    /**
     * 上传出错
     */
    void onError(int errorIndex, String tag, Throwable throwable);
}
