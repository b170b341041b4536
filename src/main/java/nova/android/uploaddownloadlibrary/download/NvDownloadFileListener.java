package nova.android.uploaddownloadlibrary.download;

import java.io.File;

/**
 * NvHttpDownloadServer监听接口
 */
public interface NvDownloadFileListener{
    /**
     * 全部下载成功
     */
    public void onSuccess(File file);
    /**
     * 更新进度条
     * @param diffcount
     * > 0   表示相较于上次进度条更新前增加了多少
     * < 0   表示相较于上次进度条更新前减少了多少
     * == 0 表示进度条没有更新
     */
    public void onProgress(String urlstr,long diffcount,long totalcount);
    /**
     * 下载过程出现错误
     */
    public void onError(int exceptionType,String fileName, Throwable e);
}
