/*
 * Process-wide singleton holding transfer settings. It keeps the download and upload block sizes,
 * which default to 10 MiB each and can be changed, and a pair of flags choosing whether the
 * connection count is fixed or follows file size. getCountPolicyByFileSize maps a file size to 1–5
 * connections through fixed size tiers. init passes the application context to OkGo.
 */
package nova.android.uploaddownloadlibrary;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

/**
 * NVHttp管理类
 */
public class NvHttpHelper {
    /**
     * 10 * 1024 * 1024 is computed in int (10485760) and widened to long; it fits, so no overflow.
     */
    private static final long DEFAULT_UPLOAD_BLOCKSIZE = 10 * 1024 * 1024;//上传默认为10M
    private static final long DEFAULT_DOWNLOAD_BLOCKSIZE = 10 * 1024 * 1024;//下载默认为10M
    public static final String DEFAULT_TAG = "NVHttp";
    public static final int DEFAULT_RETRYCOUNT = 3;
    /**
     * setDetermineBySize always writes these two flags as opposites.
     */
    private boolean isDeterMineByCount = true; // 是否根据开启连接数确定
    private boolean isDetermineBySize = false; // 是否根据大小确定
    /**
     * Each tier constant is an exclusive upper bound used by getCountPolicyByFileSize.
     */
    public static final long ONE_CONNECTION_UPPER_LIMIT = 1 * 1024 * 1024;
    private static final long TWO_CONNECTION_UPPER_LIMIT = 20 * 1024 * 1024;
    private static final long THREE_CONNECTION_UPPER_LIMIT = 50 * 1024 * 1024;
    private static final long FOUR_CONNECTION_UPPER_LIMIT = 100 * 1024 * 1024;

    public boolean isDetermineBySize() {
        return isDetermineBySize;
    }

    public void setDetermineBySize(boolean determineBySize) {
        isDetermineBySize = determineBySize;
        isDeterMineByCount = !determineBySize;
    }

    private NvHttpHelper() {
    }

    /**
     * 获取下载块大小
     */
    public long getDownloadBlockSize() {
        return downLoadBlockSize;
    }

    /**
     * 获取上传块大小
     */
    public long getUploadBlockSize() {
        return uploadBlockSize;
    }

    /**
     * 设置块大小
     */
    public void setDownloadBlockSize(long blocksize) {
        this.downLoadBlockSize = blocksize;
    }

    /**
     * 设置上传块大小
     */
    public void setUploadBlockSize(long blocksize) {
        this.uploadBlockSize = blocksize;
    }

    /**
     * Although declared after the accessors, these initializers run when the constructor runs, so
     * the defaults are in place before any setter is called.
     */
    private long downLoadBlockSize = DEFAULT_DOWNLOAD_BLOCKSIZE;
    private long uploadBlockSize = DEFAULT_UPLOAD_BLOCKSIZE;

    /**
     * NvHttp实例
     */
    public static NvHttpHelper getInstance() {
        return NvHttpHelper.NvHttpServerHolder.holder;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is built lazily without explicit locking.
     */
    private static class NvHttpServerHolder{
        private static NvHttpHelper holder = new NvHttpHelper();
    }

    public void init(Context context) {
        // Using the application context means passing an Activity does not bind OkGo to that
        // Activity's lifetime.
        OkGo.getInstance().init((Application) context.getApplicationContext());
    }


    /**
     * 根据文件大小设置开启线程次数
     */
    public int getCountPolicyByFileSize(long filesize) {
        int mCount;
        // Tiers are checked in ascending order. For example, 15 MiB (15728640) fails the first
        // test and passes the second, giving 2. Exactly 100 MiB gives 5, and 0 or a negative size
        // gives 1.
        if (filesize < ONE_CONNECTION_UPPER_LIMIT) {
            mCount = 1;
        } else if (filesize < TWO_CONNECTION_UPPER_LIMIT) {
            mCount = 2;
        } else if (filesize < THREE_CONNECTION_UPPER_LIMIT) {
            mCount = 3;
        } else if (filesize < FOUR_CONNECTION_UPPER_LIMIT) {
            mCount = 4;
        } else {
            mCount = 5;
        }
        return mCount;
    }

}
