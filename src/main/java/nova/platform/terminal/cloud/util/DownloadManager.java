/*
 * Downloads remote files by first exchanging their raw URLs for signed URLs through the cloud
 * FileSignature API, then handing each signed URL and a save path built from a directory and file
 * name to a downloader. The single path, downloadFile, gives each file to DownloadUtils and
 * reports through mListener with a current/total counter. The batch path reads mBatchDownloadInfos
 * in windows of at most 30 entries, signs each window, passes it to AloneDownloadUtils, and
 * mAloneListener advances its own counter and asks for the next window each time that counter
 * reaches a multiple of 30. startDownload and stopDownload drive both downloaders together.
 */
package nova.platform.terminal.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.bean.OnResultListener2;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.api.FileSignature;
import novj.platform.vxkit.common.bean.DownloadBean;
import nova.android.exceptioncomponent.bean.ErrorDetail;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 下载管理类。
 * 同步下载交由AloneDownloadUtils执行
 */
public class DownloadManager {

    private static Logger logger = LoggerFactory.getLogger("DownloadManager");
    private DownloadUtils downloadUtils;
    private AloneDownloadUtils aloneDownloadUtils;
    /**
     * Queue for the batch path; continueDownload reads windows of it starting at index
     * mAloneCurrentId, so its order is the download order.
     */
    private List<BatchDownloadInfo> mBatchDownloadInfos = new ArrayList<>();
    private DownloadBean.OnDownloadListener mOnDownloadListener;
    private DownloadBean.OnDownloadListener mAloneOnDownloadListener;
    /**
     * Count of finished files (successes plus failures) in the last downloadFile call; mCount is
     * that call's URL total, and both are reset at each call.
     */
    private int mCurrentId;
    private int mCount;
    private Context mContext;
    /**
     * Batch-path counterparts of mCount and mCurrentId; mAloneCurrentId also serves as the start
     * index of the next window in mBatchDownloadInfos.
     */
    private int mAloneCount;
    private int mAloneCurrentId;


    public DownloadManager(Context context) {
        mContext = context;
        downloadUtils = new DownloadUtils(mContext);
        aloneDownloadUtils = new AloneDownloadUtils(mContext);
    }


    /**
     * The lists inside downloadInfo are parallel and matched by index. The listener is replaced
     * even when downloadInfo is null, and in that case nothing else happens. Signing is
     * asynchronous, so the counters are reset before the request and the downloads start only from
     * its callback.
     */
    public void downloadFile(DownloadBean.PrepareDownloadInfo downloadInfo, DownloadBean.OnDownloadListener downloadListener) {
        logger.debug("DLM： {}", "downloadFile");
        mOnDownloadListener = downloadListener;
        FileSignature fileSignature = ApiManager.build().fileSignature();
        if (downloadInfo != null) {
            final List tags = downloadInfo.tags;
            final List<String> urls = downloadInfo.urls;
            final List<String> directorys = downloadInfo.directorys;
            final List<Long> sizes = downloadInfo.sizes;
            final List<String> md5s = downloadInfo.md5s;
            // The total comes from the raw URL count, not from the number of signed URLs returned.
            mCount = urls.size();
            mCurrentId = 0;
            logger.debug("DLM： {}", "request fileSignature，urls.size = " + urls.size());
            fileSignature.fileSignature(urls, new OnResultListener<String[], ErrorDetail>() {
                @Override
                public void onSuccess(String[] signUrls) {
                    logger.debug("DLM： {}", "file signature success");
                    if (signUrls != null) {
                        logger.debug("DLM： {}", "file signature success，signUrls.length = " + signUrls.length);
                        List<String> fileNames = null;
                        if (downloadInfo.fileNames != null) {
                            fileNames = downloadInfo.fileNames;
                        }
                        // The loop runs over the signed URLs, so directorys, sizes and any
                        // non-null tags or fileNames must have at least that many entries or get
                        // throws IndexOutOfBoundsException; only md5s is allowed to be short.
                        for (int i = 0; i < signUrls.length; i++) {
                            String signUrl = signUrls[i];
                            String directory = directorys.get(i);
                            long size = sizes.get(i);
                            String md5 = "";
                            // Example: three signed URLs but two md5s; at i = 2, 2 - 1 < 2, so the
                            // error is logged and the third file gets an empty md5.
                            if (md5s.size() - 1 < i) {
                                logger.error("md5s beyond size");
                            } else {
                                md5 = md5s.get(i);
                            }
                            logger.info("signUrl={}, size={}", signUrl, size);
                            Object tag = null;
                            if (tags != null) {
                                tag = tags.get(i);
                            }
                            // A non-empty fileNames list supplies the name; otherwise the name
                            // comes from the raw, unsigned URL at the same index, not from the
                            // signed one.
                            if (fileNames != null && fileNames.size() > 0) {
                                String fileName = fileNames.get(i);
                                executeDownloadFile(new DownloadBean.DownloadInfo(tag, signUrl, directory + File.separator + fileName, size, md5));
                            } else {
                                String rawUrl = urls.get(i);
                                executeDownloadFile(new DownloadBean.DownloadInfo(tag, signUrl, directory + File.separator + DownloadUtils.getFileName(rawUrl), size, md5));
                            }
                        }
                    }
                }

                @Override
                public void onError(ErrorDetail type) {
                    logger.error("DLM： {}", "file signature failed");
                    if (type != null) {
                        if (!TextUtils.isEmpty(type.getDescription())) {
                            logger.error("DLM： {}", type.getDescription());
                        }
                    }
                    // A failed signing request is reported once through mListener, which counts it
                    // as one finished file; with five URLs the caller sees current = 1, total = 5,
                    // and the error carries only the ErrorDetail.
                    mListener.onError(new DownloadBean.DownloadErrorInfo(null, type, null, null));
                }
            });
        }
    }

    /**
     * Entries with an empty URL or save path are dropped without any callback, so mCurrentId will
     * not reach mCount for them.
     */
    private void executeDownloadFile(DownloadBean.DownloadInfo info) {
        String url = info.url;
        String path = info.savePath;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        if (downloadUtils != null) {
            downloadUtils.downloadFile(new DownloadUtils.Builder(info), url, mListener);
        }
    }

    /**
     * Shared by every single-path download; success and error both advance the counter, so
     * "current" means finished regardless of outcome, while progress reports pass the counter
     * unchanged.
     */
    private OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> mListener = new OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo>() {
        @Override
        public void onSuccess(DownloadBean.DownloadInfo type) {
            mCurrentId++;
            if (mOnDownloadListener != null) {
                logger.debug("DLM： {}", "one file download success ： current = " + mCurrentId + "，total = " + mCount);
                mOnDownloadListener.OnDownloadSuccess(type, mCurrentId, mCount);
            }
        }

        @Override
        public void onError(DownloadBean.DownloadErrorInfo type) {
            mCurrentId++;
            if (mOnDownloadListener != null) {
                logger.error("DLM： {}", "one file download failed ： current = " + mCurrentId + "，total = " + mCount + "，errorDetail = " + type.errorDetail);
                mOnDownloadListener.OnDownloadFailure(type, mCurrentId, mCount);
            }
        }

        @Override
        public void onTransfer(DownloadBean.DownloadProgressInfo type) {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.OnDownloadProgress(type, mCurrentId, mCount);
            }
        }
    };


    /**
     * Locks the queue while cutting the next window. Example: mAloneCount = 75, mAloneCurrentId =
     * 60 gives surplus 15, so the window is subList(60, size); with mAloneCurrentId = 30 the
     * surplus is 45, so the window is subList(30, 60).
     */
    private void continueDownload() {
        synchronized (mBatchDownloadInfos) {
            logger.debug("DLM： {}", "continueDownload");
            if (mBatchDownloadInfos.size() > 0
                    && mAloneCurrentId >= 0
                    && mAloneCurrentId < mAloneCount) {
                List<BatchDownloadInfo> onceInfos = null;
                // Must match the window size in checkNeedContinue, which triggers this method when
                // the counter reaches a multiple of 30.
                final int BOUNDARY = 30;
                int surplus = mAloneCount - mAloneCurrentId;
                if (surplus >= BOUNDARY) {
                    onceInfos = mBatchDownloadInfos.subList(mAloneCurrentId, mAloneCurrentId + BOUNDARY);
                } else {
                    // subList returns a view backed by mBatchDownloadInfos, so the window is read
                    // from the live queue.
                    onceInfos = mBatchDownloadInfos.subList(mAloneCurrentId, mBatchDownloadInfos.size());
                }
                logger.debug("DLM： {}", "mAloneCount = " + mAloneCount);
                logger.debug("DLM： {}", "mAloneCurrentId = " + mAloneCurrentId);
                logger.debug("DLM： {}", "BOUNDARY = " + BOUNDARY + "，surplus = " + surplus);
                getSyncSignatureUrls(onceInfos);
            }
        }
    }

    /**
     * Flattens a window into parallel lists for the signing request; null entries are skipped in
     * every list at once, so the lists stay aligned with each other.
     */
    private void getSyncSignatureUrls(List<BatchDownloadInfo> onceInfos) {
        logger.debug("DLM： {}", "get sync signature urls，onceInfos.size() = " + onceInfos.size());
        final List<String> originUrls = new ArrayList<>();
        final List tags = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        final List<String> directorys = new ArrayList<>();
        final List<Long> sizes = new ArrayList<>();
        final List<String> md5s = new ArrayList<>();
        for (BatchDownloadInfo onceInfo : onceInfos) {
            if (onceInfo != null) {
                originUrls.add(onceInfo.url);
                tags.add(onceInfo.tag);
                fileNames.add(onceInfo.fileName);
                directorys.add(onceInfo.directory);
                sizes.add(onceInfo.size);
                md5s.add(onceInfo.md5);
            }
        }
        logger.debug("DLM： {}", "request sync signature urls，originUrls.size = " + originUrls.size());
        // An empty window ends here without any callback, so the batch counter does not advance.
        if (originUrls.size() == 0) {
            logger.error("DLM： {}", "request sync signature urls，urls.size = 0！can not download anything.");
        } else {
            FileSignature fileSignature = ApiManager.build().fileSignature();
            fileSignature.fileSignature(originUrls, new OnResultListener<String[], ErrorDetail>() {
                @Override
                public void onSuccess(String[] signUrls) {
                    logger.info("DLM： {}", "get sync signature urls success");
                    if (signUrls == null) {
                        logger.debug("DLM： {}", ",signUrls = null，down break！！！");
                    } else {
                        logger.info("DLM： {}", "signUrls.size = " + signUrls.length);
                        List<DownloadBean.DownloadInfo> downloadInfos = new ArrayList<>();
                        // Unlike downloadFile, md5s.get(i) is not bounds-checked; every list here
                        // was filled together, so each has as many entries as originUrls.
                        for (int i = 0; i < signUrls.length; i++) {
                            String signUrl = signUrls[i];
                            String directory = directorys.get(i);
                            long size = sizes.get(i);
                            String md5 = md5s.get(i);
                            Object tag = null;
                            if (tags != null) {
                                tag = tags.get(i);
                            }
                            if (fileNames != null && fileNames.size() > 0) {
                                String fileName = fileNames.get(i);
                                DownloadBean.DownloadInfo info = new DownloadBean.DownloadInfo(tag, signUrl, directory + File.separator + fileName, size, md5);
                                downloadInfos.add(info);
                            } else {
                                String rawUrl = originUrls.get(i);
                                DownloadBean.DownloadInfo info = new DownloadBean.DownloadInfo(tag, signUrl, directory + File.separator + DownloadUtils.getFileName(rawUrl), size, md5);
                                downloadInfos.add(info);
                            }
                        }
                        executeSyncDownloadFile(downloadInfos);
                    }
                }

                @Override
                public void onError(ErrorDetail type) {
                    logger.error("DLM： {}", "get sync signature urls failed");
                    if (type != null) {
                        if (!TextUtils.isEmpty(type.getDescription())) {
                            logger.error("DLM： {}", type.getDescription());
                        }
                    }
                    // A failed signing request counts as one finished file on the batch path and,
                    // if a batch listener is set, may trigger checkNeedContinue.
                    mAloneListener.onError(new DownloadBean.DownloadErrorInfo(null, type, null, null));
                }
            });
        }

    }

    /**
     * Collects the window into a URL array and builder list for one AloneDownloadUtils call. An
     * entry with an empty URL or path returns before anything is handed over, so the whole window
     * is not started.
     */
    private void executeSyncDownloadFile(List<DownloadBean.DownloadInfo> downloadInfos) {
        logger.info("DLM： {}", "executeSyncDownloadFile, downloadInfos.size = " + downloadInfos.size());
        String[] urls = new String[downloadInfos.size()];
        List<AloneDownloadUtils.Builder> builders = new ArrayList<>();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadBean.DownloadInfo info = downloadInfos.get(i);
            if (info != null) {
                String url = info.url;
                String path = info.savePath;
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                    return;
                }
                urls[i] = url;
                builders.add(new AloneDownloadUtils.Builder(info));
            }
        }
        if (aloneDownloadUtils != null) {
            aloneDownloadUtils.downloadFile(builders, urls, mAloneListener);
        }
    }


    /**
     * Batch-path callback: success and error both advance mAloneCurrentId, but forwarding and
     * checkNeedContinue run only when mAloneOnDownloadListener is set, so the next window is
     * requested only in that case.
     */
    private OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> mAloneListener = new OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo>() {
        @Override
        public void onSuccess(DownloadBean.DownloadInfo type) {
            mAloneCurrentId++;
            if (mAloneOnDownloadListener != null) {
                logger.debug("DLM： {}", "one file download success:---> current = " + mAloneCurrentId + "，total = " + mAloneCount + "，Download" +
                        "Manager.hashCode() = " + DownloadManager.this.hashCode());
                mAloneOnDownloadListener.OnDownloadSuccess(type, mAloneCurrentId, mAloneCount);
                checkNeedContinue();
            }
        }

        @Override
        public void onError(DownloadBean.DownloadErrorInfo type) {
            mAloneCurrentId++;
            if (mAloneOnDownloadListener != null) {
                logger.error("DLM： {}", "one file download failed:---> current = " + mAloneCurrentId + "，total = " + mAloneCount + "，errorDetail = " + type
                        .errorDetail + "，DownloadManager.hashCode() = " + DownloadManager.this.hashCode());
                mAloneOnDownloadListener.OnDownloadFailure(type, mAloneCurrentId, mAloneCount);
                checkNeedContinue();
            }
        }

        @Override
        public void onTransfer(DownloadBean.DownloadProgressInfo type) {
            if (mAloneOnDownloadListener != null) {
                mAloneOnDownloadListener.OnDownloadProgress(type, mAloneCurrentId, mAloneCount);
            }
        }
    };

    /**
     * Starts both downloaders; the batch one is skipped once stopDownload has cleared it.
     */
    public void startDownload() {
        logger.debug("DLM： {}", "startDownload");
        if (downloadUtils != null) {
            downloadUtils.startDownload();
        }
        if (aloneDownloadUtils != null) {
            aloneDownloadUtils.startDownload();
        }
    }

    /**
     * Stops both downloaders but clears only the batch one, so later batch calls on this instance
     * skip downloading while the single path can still be used.
     */
    public void stopDownload() {
        logger.debug("DLM： {}", "stopDownload，DownloadManager.hashCode() = " + DownloadManager.this.hashCode());
        if (downloadUtils != null) {
            downloadUtils.stopDownload();
        }
        if (aloneDownloadUtils != null) {
            aloneDownloadUtils.stopDownload();
            aloneDownloadUtils = null;
        }
    }

    /**
     * Synchronized on this instance, while continueDownload also locks the queue. Example with
     * mAloneCount = 75: at 30 finished, 30 % 30 == 0, so the window 30..59 is requested; at 31
     * nothing happens; at 75 the batch is complete.
     */
    private synchronized void checkNeedContinue() {
        if (mAloneCurrentId >= mAloneCount) {
            logger.debug("DLM： {}", "checkNeedContinue，all file download finished");
        } else {
            final int BOUNDARY = 30;
            if (mAloneCurrentId % BOUNDARY == 0) {
                logger.debug("DLM： {}", " ))))))))) --- >>> reaching critical point，continueDownload");
                continueDownload();
            }
        }
    }


    /**
     * One queued batch entry; getSyncSignatureUrls copies its fields into the parallel lists, and
     * size is a boxed Long that is unboxed when the download info is built.
     */
    private class BatchDownloadInfo<T> {
        public T tag;
        public String md5;
        public Long size;
        public String url;
        public String fileName;
        public String directory;
    }
}
