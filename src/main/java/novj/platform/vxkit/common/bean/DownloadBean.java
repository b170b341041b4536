/*
 * Groups the data types of a file download batch and the listener that receives its outcomes.
 * PrepareDownloadInfo describes the batch as lists of per-file values. DownloadInfo,
 * DownloadProgressInfo and DownloadErrorInfo each describe one file's success, progress or
 * failure, tagged with a caller-chosen generic tag. All three extend BaseDownloadInfo, whose count
 * and currentId place the file in the batch. OnDownloadListener has one callback per outcome and
 * also passes count and currentId as arguments.
 */
package novj.platform.vxkit.common.bean;

import java.util.List;

import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 定义文件下载回调及相关信息模型
 */
public class DownloadBean {
    /**
     * Each list holds one kind of per-file value; this class neither creates the lists nor checks
     * that their lengths match.
     */
    public static class PrepareDownloadInfo<T> {
        public List<T> tags;
        public List<String> urls;
        public List<String> directorys;
        public List<String> fileNames;
        public List<Long> sizes;
        public List<String> md5s;
    }

    public static class DownloadInfo<T> extends BaseDownloadInfo {
        public T tag;
        public String url;
        public String savePath;
        public long size;
        public String md5;

        /**
         * count and currentId are not set here; they stay 0 until assigned on the inherited
         * fields.
         */
        public DownloadInfo(T tag, String url, String savePath, long size, String md5) {
            this.tag = tag;
            this.url = url;
            this.savePath = savePath;
            this.size = size;
            this.md5 = md5;
        }
    }

    public static class DownloadProgressInfo<T> extends BaseDownloadInfo {
        public T tag;
        public long totalSize;
        public long loadedSize;

        /**
         * Nothing ties loadedSize to totalSize. A caller computing loadedSize / totalSize, for
         * example 512 of 2048 bytes for 25%, must guard against a totalSize of 0.
         */
        public DownloadProgressInfo(T tag, long totalSize, long loadedSize) {
            this.tag = tag;
            this.totalSize = totalSize;
            this.loadedSize = loadedSize;
        }
    }

    public static class DownloadErrorInfo<T> extends BaseDownloadInfo {
        public T tag;
        public ErrorDetail errorDetail;
        public String fileName;
        public String filePath;

        public DownloadErrorInfo(T tag, ErrorDetail errorDetail, String fileName, String filePath) {
            this.tag = tag;
            this.errorDetail = errorDetail;
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }

    /**
     * count and currentId are public and default to 0, and no subclass constructor assigns them.
     */
    public static class BaseDownloadInfo {
        public int count;
        public int currentId;
    }

    public interface OnDownloadListener {
        /**
         * The callbacks take raw types, so the tag arrives as Object and the listener must cast
         * it.
         */
        void OnDownloadSuccess(DownloadInfo downloadInfo, int count, int currentId);

        void OnDownloadProgress(DownloadProgressInfo progressInfo, int count, int currentId);

        void OnDownloadFailure(DownloadErrorInfo errorInfo, int count, int currentId);
    }
}
