/*
 * Data types for a download flow: a batch request held as lists, a per-file record, progress and
 * error records, and a listener that receives each record together with a count and a position.
 */
package nova.android.commonlibrary.bean;

import java.util.List;

import nova.android.exceptioncomponent.bean.ErrorDetail;

public class DownloadBean {


    /**
     * Holds one list per file attribute for a batch. The constructor stores the caller's list
     * references directly, so later changes to those lists show through.
     */
    public static class PrepareDownloadInfo<T> {
        public List<T> tags;
        public List<String> urls;
        public List<String> fileNames;
        public List<String> directorys;
        public List<Long> sizes;
        public List<String> md5s;

        public PrepareDownloadInfo(List<T> tags, List<String> urls, List<String> fileNames, List<String> directorys, List<Long> sizes, List<String> md5s) {
            this.tags = tags;
            this.urls = urls;
            this.fileNames = fileNames;
            this.directorys = directorys;
            this.sizes = sizes;
            this.md5s = md5s;
        }
    }

    /**
     * Base fields inherited by the per-file, progress and error records below; none of their
     * constructors set them, so they stay 0 until assigned.
     */
    public static class BaseDownloadInfo {
        public int count;
        public int currentId;
    }

    public static class DownloadInfo<T> extends BaseDownloadInfo {
        public T tag;
        public String url;
        public String savePath;
        public long size;
        public String md5;
        public DownloadInfo(T tag, String url, String savePath, long size, String md5) {

            this.tag = tag;
            this.url = url;
            this.savePath = savePath;
            this.size = size;
            this.md5 = md5;
        }
    }

    /**
     * loadedSize over totalSize gives the fraction done; for example, 512 of 2048 is 25%.
     */
    public static class DownloadProgressInfo<T> extends BaseDownloadInfo {
        public T tag;
        public long totalSize;
        public long loadedSize;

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
     * The parameters use raw types, so the compiler does not check tag types. Each callback also
     * receives a count and a position next to the record.
     */
    public interface OnDownloadListener {
        void OnDownloadSuccess(DownloadBean.DownloadInfo downloadInfo, int count, int position);

        void OnDownloadFailure(DownloadBean.DownloadErrorInfo downloadErrorInfo, int count, int position);

        void OnDownloadProgress(DownloadBean.DownloadProgressInfo downloadProgressInfo, int count, int position);
    }
}
