/*
 * Downloads a list of URLs one after another on a single worker thread and writes each response to
 * a local path, reporting progress, success and errors to an OnResultListener2. DownloadThread
 * pairs builders with urls by index. Before each file it rebuilds the static Retrofit for that
 * Builder's host, then calls the Builder's blocking download. Files over 2 MiB saved under the SD
 * root or "/cache" go through a resume path: a record kept by DownloadDBManager and the bytes
 * already on disk decide whether a ranged request is sent. Other files are rewritten from the
 * start. The client, Retrofit and executor are static and shared by every instance; after
 * stopDownload, startDownload must run before downloadFile accepts work again.
 */
package nova.platform.terminal.cloud.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nova.platform.terminal.WorkingDirectory;
import nova.platform.terminal.bean.OnResultListener2;
import nova.publ.app.ApplicationWrapper;

import novj.platform.vxkit.cloud.request.RequestService;
import novj.platform.vxkit.cloud.vnnox.bean.download.RecordDownloadInfo;
import novj.platform.vxkit.common.bean.DownloadBean;
import nova.android.exceptioncomponent.bean.ErrorDetail;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AloneDownloadUtils {

    private Context mContext;
    /**
     * Shared by all instances and builders. DownloadThread sets it to null when it reaches a
     * stopped builder, and initRetrofit or the constructor rebuilds it lazily.
     */
    private static OkHttpClient client;
    /**
     * Rebuilt before every file with that builder's base URL, so it only holds the settings of the
     * file currently being fetched.
     */
    private static Retrofit mRetrofit;
    /**
     * Has a single worker, so batches from downloadFile run one at a time in submit order.
     * startDownload replaces it after stopDownload shuts it down.
     */
    private static ThreadPoolExecutor mThreadPoolExecutor;
    private static Logger logger = LoggerFactory.getLogger("AloneDownloadUtils");
    /**
     * The last batch submitted. stopDownload cancels only this batch's builders; earlier queued
     * batches are just dropped by shutdownNow.
     */
    private DownloadThread largeThread = null;

    /**
     * The pool and client are created only if none exist yet, so later instances reuse those made
     * by the first one.
     */
    public AloneDownloadUtils(Context context) {
        mContext = context;
        if (mThreadPoolExecutor == null) {
            mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }

        if (client == null) {
            initOkHttpClient();
        }
    }

    /**
     * Always builds a new client with 30-second connect, read and write timeouts, replacing any
     * current one.
     */
    private static void initOkHttpClient() {

        if (client != null) { client = null; }

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Submitted to the pool as a Runnable, so run() executes on the pool's worker thread and is
     * never started as a separate thread.
     */
    public class DownloadThread extends Thread {

        protected String[] urls;
        protected OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener;
        private List<Builder> builders;

        public DownloadThread(List<Builder> builders, String urls[], OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            this.urls = urls;
            this.listener = listener;
            this.builders = builders;
        }

        @Override public void run() {

            // The two inputs are paired by index, so a length mismatch aborts the whole batch
            // without any listener callback.
            if (urls.length != builders.size()) {
                return;
            }

            for (int i = 0; i < urls.length; i++) {
                Builder builder = builders.get(i);
                if (builder == null) {
                    continue;
                }

                // A cancelled builder ends the batch: its entry and all later entries are skipped.
                // The shared client and Retrofit are dropped and are rebuilt by the next
                // initRetrofit.
                if (!builder.isStart) {
                    if (mRetrofit != null) { mRetrofit = null; }
                    if (client != null) { client = null; }
                    logger.error("QRT： {}", "download is stop，cancel all");
                    return;
                }

                String url = urls[i];
                if (url == null) {
                    continue;
                }

                // Retrofit is rebuilt per file because each builder may point at a different host.
                // startDownloadFile blocks until the file is finished, so files download strictly
                // in sequence.
                builder.initRetrofit();
                builder.startDownloadFile(url, listener);
            }
        }
    }

    /**
     * Ignored while the pool is shut down, which holds from stopDownload until startDownload. Any
     * exception from submitting, such as a rejected task, is only logged and no callback is sent.
     */
    public synchronized void downloadFile(List<Builder> builders, String[] urls, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
        try {
            if (!mThreadPoolExecutor.isShutdown()) {
                largeThread = new DownloadThread(builders, urls, listener);
                mThreadPoolExecutor.execute(largeThread);
                logger.debug("QRT： {}", "thread task count = " + mThreadPoolExecutor.getTaskCount());
            }
        } catch (Exception e) { logger.debug("QRT： {}", e.getMessage(), e); }
    }

    /**
     * Callers pass a freshly built record that carries the save path, not the stored record
     * itself.
     */
    private static void deleteRecordInfo(RecordDownloadInfo downloadInfo) {
        DownloadDBManager.newInstance(ApplicationWrapper.getContext()).deleteDownloadInfo(downloadInfo);
    }

    /**
     * shutdownNow interrupts the running task and discards queued ones. Each builder's cancel
     * aborts its HTTP call and clears isStart, which ends the write loops and makes DownloadThread
     * return at its next builder.
     */
    public synchronized void stopDownload() {
        if (mThreadPoolExecutor != null && !mThreadPoolExecutor.isShutdown()) {
            logger.debug("QRT： {}", "mThreadPoolExecutor.shutdownNow");
            mThreadPoolExecutor.shutdownNow();
            if (largeThread != null && largeThread.builders != null) {
                for (Builder builder : largeThread.builders) {
                    if (builder != null) {
                        builder.cancel();
                    }
                }
            }
        }
    }

    /**
     * Unconditionally creates a new single-thread pool. Calling it after stopDownload is required
     * before downloadFile queues anything again.
     */
    public synchronized void startDownload() {
        mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

        if (client == null) {
            initOkHttpClient();
        }
    }

    public static String getFileName(String urlPath) { return urlPath.substring(urlPath.lastIndexOf("/") + 1); }

    /**
     * Per-file settings plus the open streams and call of its current transfer. T is the tag type,
     * echoed back in every progress, success and error event.
     */
    public final static class Builder<T> {

        private T tag;
        private String mBaseUrl;
        private String mSavePath;
        private long mSize;
        private Call<ResponseBody> call;
        /**
         * True from construction until cancel. The write loops test it before each 2 KiB chunk and
         * return its value, so a cancel mid-transfer is reported as a failed write.
         */
        private boolean isStart;
        private InputStream inputStream = null;
        private FileOutputStream outputStream = null;
        private InputStream breakInputStream = null;
        private RandomAccessFile randomAccessFile = null;
        /**
         * Copied into the success info only; it is never compared against the written file here.
         */
        private String md5;

        public Builder(DownloadBean.DownloadInfo<T> downloadInfo) {
            tag = downloadInfo.tag;
            md5 = downloadInfo.md5;
            String url = downloadInfo.url;
            String savePath = downloadInfo.savePath;
            isStart = true;
            if (url.startsWith("https")) {
                mBaseUrl = url.substring(0, url.indexOf("/", 8) + 1);
            } else if (url.startsWith("http")) {
                mBaseUrl = url.substring(0, url.indexOf("/", 7) + 1);
            }
            mSavePath = savePath;
            mSize = downloadInfo.size;
        }

        /**
         * Builds the shared Retrofit on the shared client for this builder's host. The callback
         * executor only affects asynchronous calls, and this class uses execute().
         */
        private void initRetrofit() {
            if (mRetrofit != null) {
                mRetrofit = null;
            }

            // The client can be null here after DownloadThread dropped it on a stopped builder or
            // a previous batch ended that way.
            if (client == null) {
                logger.error("client is null");
                initOkHttpClient();
            }

            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .callbackExecutor(mThreadPoolExecutor)
                    .build();
        }

        /**
         * Called from stopDownload on another thread. Cancelling the in-flight call makes its
         * blocking read fail, and clearing isStart stops the write loops and the batch.
         */
        public void cancel() { logger.debug("QRT： {}", "cancel"); if (call != null) { call.cancel(); } isStart = false; }

        private synchronized void startDownloadFile(String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {

            // Large files saved to local storage are downloaded with resume support
            if (mSize > (2 * 1024 * 1024)
                    && (mSavePath.startsWith(WorkingDirectory.SD_ROOT_DIR) || mSavePath.startsWith("/cache"))) {

                // The threshold is 2,097,152 bytes. The new record has a random id, start 0 and
                // total mSize; breakPoint compares it with whatever record is stored for this
                // download.
                int id = new Random().nextInt();
                RecordDownloadInfo downloadInfo = new RecordDownloadInfo(id, mSavePath, 0, mSize, 0);

                // True means breakPoint already handled the file, either because it was complete
                // or because a ranged request ran, so no full download follows. False means a new
                // record was stored or the file couldn't be recreated, and the full download below
                // runs.
                if (breakPoint(downloadInfo, url, listener)) { logger.info("QRT： {}", "breakPoint over!!!"); return; }
            }

            // Returns without any listener callback.
            if (mRetrofit == null) {
                logger.error("mRetrofit is null");
                return;
            }

            RequestService service = mRetrofit.create(RequestService.class);
            call = service.downloadFile(url);
            logger.info("QRT： {}", "startDownloadFile, url = " + url);


            try {
                // Blocks the pool thread. A connection failure or a cancel throws IOException,
                // which the outer catch reports with code 1.
                retrofit2.Response<ResponseBody> response = call.execute();
                logger.info("http response: code = " + response.code() + "message: " + response.message());

                try {
                    if (response.isSuccessful()) {
                        logger.info("http response: success");
                        DownloadBean.DownloadProgressInfo initialProgress = new DownloadBean.DownloadProgressInfo(tag, mSize, 0);
                        // writeResponseBodyToDisk sends another zero-progress event before it
                        // writes anything.
                        if(listener != null){ listener.onTransfer(initialProgress); }
                        boolean writtenToDisk = writeResponseBodyToDisk(response.body(), listener);
                        if (writtenToDisk) {
                            // After a full download, any resume record for this path is removed so
                            // a later run does not try to resume against it.
                            RecordDownloadInfo downloadInfo = new RecordDownloadInfo(0, mSavePath, 0, 0, 0);
                            deleteRecordInfo(downloadInfo);
                            if(listener != null){ listener.onSuccess(new DownloadBean.DownloadInfo(tag, url, mSavePath, mSize, md5)); }
                        } else {
                            if(listener != null){
                                listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(1,"File was saved failure!"), getFileName(url), mSavePath));
                            }
                        }
                    } else {
                        logger.error("http response: failed");
                        if(listener != null){
                            // For an unsuccessful status Retrofit normally leaves body() null, so
                            // the errorBody's toString, not its content, becomes the error text.
                            String body = response.body() != null ? response.body().string() : response.errorBody().toString();
                            listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(response.code(), body), getFileName(url), mSavePath));
                        }
                    }
                } catch (IOException e) {
                    logger.error("QRT： {}", e.getMessage(), e);
                    if(listener != null){ listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(1, e.getMessage()), getFileName(url), mSavePath)); }
                } finally {
                    // Runs on every outcome, so the call is cancelled even after a failed write.
                    call.cancel();
                }
            } catch (IOException e) {
                logger.error("QRT： {}", e.getMessage(), e);
                if(listener != null){ listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(1, e.getMessage()), getFileName(url), mSavePath)); }
            }
        }

        /**
         * HTTP ranges are inclusive at both ends. With start 1,000,000 and end 4,999,999 the
         * header is "bytes=1000000-4999999".
         */
        private synchronized void breakPointDownload(String url, long startPosition, long endPosition, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener){

            RequestService service = mRetrofit.create(RequestService.class);
            String Range = "bytes=" + startPosition + "-" + endPosition;
            Map<String, String> header = new HashMap<>();
            header.put("RANGE", Range);
            call = service.downloadFile(url, header);
            logger.info("QRT： {}", "breakPointDownload url = " + url);

            try {
                retrofit2.Response<ResponseBody> response = call.execute();
                logger.info("http response: code = " + response.code() + "message: " + response.message());
                try {
                    if (response.isSuccessful()) {
                        logger.info("http response success");
                        DownloadBean.DownloadProgressInfo initialProgress = new DownloadBean.DownloadProgressInfo(tag, mSize, 0);
                        // A 206 means the server honoured the range, so writing starts at
                        // startPosition. Any other success code is taken as the whole file and
                        // written from offset 0.
                        boolean writtenToDisk = breakPointWriteToDisk(response.body(), response.code() == 206 ? startPosition : 0, listener);
                        if (writtenToDisk) {
                            if(listener != null){ listener.onTransfer(initialProgress); }
                            // The download is complete, so the resume record for this path is
                            // deleted.
                            RecordDownloadInfo downloadInfo = new RecordDownloadInfo(0, mSavePath, endPosition, endPosition,0);
                            deleteRecordInfo(downloadInfo);
                            if(listener != null){ listener.onSuccess(new DownloadBean.DownloadInfo(tag, url, mSavePath, mSize, md5)); }
                        } else {
                            if(listener != null){
                                String body = response.body() != null ? response.body().string() : response.errorBody().toString();
                                listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(response.code(), body), getFileName(url), mSavePath));
                            }
                        }
                    } else {
                        logger.error("http response: failed");
                        if(listener != null){
                            listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.message()), getFileName(url), mSavePath));
                        }
                    }
                } catch (Exception e) {
                    logger.error("QRT： {}", e.getMessage(), e);
                    if(listener != null){
                        listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(0, e.getMessage()), getFileName(url), mSavePath));
                    }
                } finally {
                    call.cancel();
                }
            } catch (IOException e) {
                logger.error("QRT： {}", e.getMessage(), e);
                if(listener != null){ listener.onError(new DownloadBean.DownloadErrorInfo(tag, new ErrorDetail(1, e.getMessage()), getFileName(url), mSavePath)); }
            }

        }

        /**
         * Decides between finishing without a request, resuming with a range, or handing back to a
         * full download. It returns true whenever startDownloadFile must not download again.
         */
        private synchronized boolean breakPoint(RecordDownloadInfo downloadInfo, String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {

            DownloadDBManager downloadDBManager = DownloadDBManager.newInstance(ApplicationWrapper.getContext());
            boolean res = false;
            RecordDownloadInfo info = downloadDBManager.findDownloadInfo(downloadInfo);
            String filePathName = downloadInfo.getSrcFilePath();
            File file = new File(filePathName);

            // No stored record. A file already at the total size is reported as done. Otherwise a
            // record with start 0 is stored and false triggers the full download. A missing file
            // has length 0, so it never counts as complete when the size is over 2 MiB.
            if (info == null) {
                if (file.length() == downloadInfo.getTotalSize()){
                    res = true;
                    if(listener != null){ listener.onSuccess(new DownloadBean.DownloadInfo(tag, url, mSavePath, mSize, md5)); }
                } else{
                    downloadDBManager.insertDownloadInfo(downloadInfo);
                }
            } else {
                // The bytes already on disk mark where resuming starts.
                long startPosition = file.length();
                // A file exactly the recorded size counts as finished and its record is dropped;
                // no request is made and onSuccess is sent directly on this path.
                if (startPosition == info.getTotalSize()) {
                    res = true;
                    downloadDBManager.deleteDownloadInfo(info);
                    if(listener != null){ listener.onSuccess(new DownloadBean.DownloadInfo(tag, url, mSavePath, mSize, md5)); }
                } else {
                    // A file longer than the recorded total can't be a prefix of it, so it is
                    // emptied and the download restarts at 0. If recreating it fails, false sends
                    // the caller to a full download.
                    if (startPosition > info.getTotalSize()) {
                        file.delete();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return res;
                        }
                        startPosition = 0;
                    }
                    downloadInfo.setStartPosition(startPosition);
                    downloadDBManager.updateDownloadInfo(downloadInfo);

                    // The range is measured against the stored total, not mSize. For example, a
                    // stored total of 3,145,728 with 1,048,576 bytes on disk asks for
                    // bytes=1048576-3145727.
                    breakPointDownload(url, startPosition, info.getTotalSize() - 1,listener);
                    // Set even when the ranged request failed, because breakPointDownload reports
                    // its own errors and the caller must not start a second download.
                    res = true;
                }
            }

            return res;
        }

        /**
         * Opens the file in "rw" mode without truncating it and overwrites from startPosition
         * onward, so bytes before that offset are kept.
         */
        private synchronized boolean breakPointWriteToDisk(ResponseBody body, long startPosition, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo>listener) {

            try {

                File downFile = new File(mSavePath);

                try {

                    byte[] fileReader = new byte[2048];
                    // Only used in the log line. For a ranged response it is the remaining length,
                    // and OkHttp gives -1 when it is unknown.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;
                    long downloaded = 0L;

                    breakInputStream = body.byteStream();
                    randomAccessFile = new RandomAccessFile(downFile, "rw");
                    randomAccessFile.seek(startPosition);

                    while (isStart) {
                        int len = breakInputStream.read(fileReader);
                        if (len == -1) {
                            break;
                        }

                        randomAccessFile.write(fileReader, 0, len);
                        fileSizeDownloaded += len;
                        downloaded += len;

                        // Progress is the absolute position in the file, measured against mSize,
                        // so a resumed transfer does not appear to start from zero.
                        DownloadBean.DownloadProgressInfo progressInfo = new DownloadBean.DownloadProgressInfo(tag, mSize, fileSizeDownloaded + startPosition);
                        listener.onTransfer(progressInfo);
                        // Every time more than 4,194,304 bytes have been written, the data is
                        // synced to storage. The file length, which breakPoint uses as the resume
                        // point, then reflects data that is actually stored.
                        if(downloaded > (4 * 1024 * 1024)){
                            downloaded = 0;
                            logger.debug("QRT： {}", getFileName(mSavePath) + " break download: " + fileSizeDownloaded / 1024 / 1024 + "M of " + fileSize / 1024 / 1024 + "M");
                            randomAccessFile.getFD().sync();
                        }
                    }

                    randomAccessFile.getFD().sync();
                    logger.info("QRT： {}", "break : stop break while and return,isStart = " + isStart);

                    // True when the stream ended normally, false when cancel cleared isStart
                    // mid-transfer.
                    return isStart;
                } catch (Exception e) {
                    logger.error("QRT： {}", "break : " + e.getMessage() + ",utils.hashCode : " + hashCode());
                    return false;
                } finally {
                    // Runs even after a return. If closing throws, the outer catch turns the
                    // result into false.
                    if (breakInputStream != null) {
                        breakInputStream.close();
                        logger.debug("QRT： {}", "break breakInputStream.close()");
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                        logger.debug("QRT： {}", "break randomAccessFile.close()");
                    }
                }

            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Always rewrites the file from scratch, and reports progress against the response's
         * content length rather than mSize.
         */
        private synchronized boolean writeResponseBodyToDisk(ResponseBody body, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo>listener) {

            logger.info("writeResponseBodyToDisk");

            try {

                DownloadBean.DownloadProgressInfo initialProgress = new DownloadBean.DownloadProgressInfo(tag, mSize, 0);
                listener.onTransfer(initialProgress);

                File downFile = new File(mSavePath);

                // Any partial file is discarded first, so a full download never mixes with old
                // data. Missing parent directories are created before the file.
                if (downFile.exists()) {
                    downFile.delete();
                }

                if (!downFile.getParentFile().exists()) {
                    downFile.getParentFile().mkdirs();
                }
                downFile.createNewFile();

                try {
                    byte[] fileReader = new byte[2048];
                    long fileSize = body.contentLength();
                    logger.debug("body.contentLength() = " + fileSize);
                    long fileSizeDownloaded = 0;
                    long downloaded = 0L;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(downFile);

                    while (isStart) {
                        int len = inputStream.read(fileReader);
                        if (len == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, len);
                        fileSizeDownloaded += len;
                        downloaded += len;

                        DownloadBean.DownloadProgressInfo progressInfo = new DownloadBean.DownloadProgressInfo(tag, fileSize, fileSizeDownloaded);
                        listener.onTransfer(progressInfo);
                        // Same 4 MiB flush-and-sync step as the ranged path, so a crash leaves at
                        // most about 4 MiB unsynced.
                        if (downloaded > (4 * 1024 * 1024)) {
                            downloaded = 0L;
                            logger.debug("QRT： {}", getFileName(mSavePath) + " download: " + fileSizeDownloaded / 1024 / 1024 + "M of " + fileSize / 1024 / 1024 + "M");
                            outputStream.flush();
                            outputStream.getFD().sync();
                        }
                    }

                    outputStream.flush();
                    outputStream.getFD().sync();
                    logger.info("QRT： {}", "stop while and return,isStart = " + isStart);
                    // False if cancel stopped the loop before the stream ended, which
                    // startDownloadFile reports as a save failure.
                    return isStart;
                } catch (IOException e) {
                    logger.error("QRT： {}", e.getMessage() + ",utils.hashCode : " + hashCode());
                    return false;
                } finally {
                    try {
                        Thread.sleep(10);
                        if (inputStream != null) {
                            inputStream.close();
                            logger.debug("QRT： {}", "inputStream.close()");
                        }
                        if (outputStream != null) {
                            outputStream.close();
                            logger.debug("QRT： {}", "outputStream.close()");
                        }
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                logger.error("QRT： {}", e.getMessage(), e);
                return false;
            }
        }
    }

}
