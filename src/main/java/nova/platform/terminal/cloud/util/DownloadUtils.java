/*
 * Downloads a file from a URL to a local path and reports progress, success and errors to an
 * OnResultListener2. Each request is a Builder, which takes the base URL from the download URL and
 * builds an OkHttp/Retrofit client that checks servers against the platform trust store and the
 * default hostname verifier. It then either streams the whole body to disk or, for files over 2 MB
 * saved under the SD root or /cache, resumes from the current file length with a Range request
 * tracked through DownloadDBManager records. All instances share one static single-thread
 * executor, which is also Retrofit's callback executor. stopDownload shuts that executor down, and
 * startDownload must be called before new downloads run again.
 */
package nova.platform.terminal.cloud.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import nova.platform.terminal.WorkingDirectory;
import nova.platform.terminal.bean.OnResultListener2;
import nova.publ.app.ApplicationWrapper;

import novj.platform.vxkit.cloud.request.RequestService;
import novj.platform.vxkit.cloud.vnnox.bean.download.RecordDownloadInfo;
import novj.platform.vxkit.common.bean.DownloadBean;
import novj.platform.vxkit.common.bean.DownloadBean.DownloadErrorInfo;
import novj.platform.vxkit.common.bean.DownloadBean.DownloadInfo;
import novj.platform.vxkit.common.bean.DownloadBean.DownloadProgressInfo;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.util.FileUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadUtils {
    private static Logger mLogger = LoggerFactory.getLogger("DownloadUtils-dev");
    private Context mContext;
    /**
     * Shared by every DownloadUtils instance. It has one thread, so queued downloads run strictly
     * one after another, and each Builder's Retrofit delivers its response callbacks on it too.
     */
    private static ThreadPoolExecutor mThreadPoolExecutor;
    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * The context is stored only; the resume database calls below use ApplicationWrapper's context
     * instead.
     */
    public DownloadUtils(Context context) {
        this.mContext = context;
        // Double-checked creation under the class lock: only the first instance creates the pool,
        // and later instances reuse it.
        if (mThreadPoolExecutor == null) {
            synchronized (DownloadUtils.class) {
                if (mThreadPoolExecutor == null) {
                    mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
                }
            }
        }
    }

    /**
     * Wraps the request in a DownloadThread and queues it. If the pool has been shut down, the
     * request is dropped and the listener is never called. Exceptions from execute are logged at
     * info level and are not reported to the listener either.
     */
    public synchronized void downloadFile(Builder builder, String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
        try {
            synchronized (DownloadUtils.class) {
                if (!mThreadPoolExecutor.isShutdown()) {
                    DownloadThread largeThread = new DownloadThread(builder, url, listener);
                    mThreadPoolExecutor.execute(largeThread);
                }
            }
        } catch (Exception e) {
            mLogger.info(e.getMessage());
        }
    }

    /**
     * Removes a persisted resume record through DownloadDBManager so that the next attempt for
     * that file does not resume from stale data.
     */
    private static void deleteRecordInfo(RecordDownloadInfo downloadInfo) {
        DownloadDBManager ddm = DownloadDBManager.newInstance(ApplicationWrapper.getContext());
        ddm.deleteDownloadInfo(downloadInfo);
    }

    /**
     * Only ever handed to the executor as a Runnable and never started as its own thread. It keeps
     * its Builder so that stopDownload can find queued tasks and cancel them.
     */
    public class DownloadThread extends Thread {
        protected String url;
        protected OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener;
        private Builder builder;

        public DownloadThread(Builder builder, String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            this.url = url;
            this.listener = listener;
            this.builder = builder;
        }

        @Override
        public void run() {
            // A Builder cancelled before this task reached the front of the queue downloads
            // nothing and gets no listener callback. A null url is skipped in the same silent way.
            if (builder != null) {
                if (!builder.isStart) {
                    mLogger.error(TAG, "download is stop，cancel all");
                } else {
                    if (url != null) {
                        // This only starts the request. The body is written later, in a Retrofit
                        // callback that runs on the same shared executor.
                        builder.startDownloadFile(url, listener);
                    }
                }
            }
        }
    }

    /**
     * shutdownNow interrupts the running task and returns the tasks that never started. Each
     * returned DownloadThread's Builder is cancelled, so its isStart becomes false. Until
     * startDownload is called, downloadFile drops new requests.
     */
    public synchronized void stopDownload() {
        if (mThreadPoolExecutor != null && !mThreadPoolExecutor.isShutdown()) {
            List<Runnable> remainTasks = mThreadPoolExecutor.shutdownNow();
            for (Runnable remainTask : remainTasks) {
                if (remainTask instanceof DownloadThread) {
                    Builder builder = ((DownloadThread) remainTask).builder;
                    if (builder != null) {
                        builder.cancel();
                    }
                }
            }
        }
    }

    /**
     * Replaces the shared reference with a new one-thread pool without shutting the old one down,
     * so this is meant to follow stopDownload. Builders created earlier keep the executor that was
     * current when their Retrofit was built.
     */
    public synchronized void startDownload() {
        mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    /**
     * Holds the state of one download. T is the caller's tag, returned in every progress, success
     * and error callback. A Builder is single-use, because nothing sets isStart back to true after
     * cancel.
     */
    public static final class Builder<T> {
        /**
         * 下载进来的tag
         */
        private T tag;
        /**
         * 请求网络对象
         */
        private Call<ResponseBody> call;
        /**
         * True from construction until cancel. Both write loops check it before each 2048-byte
         * read, so a cancel stops writing within one chunk and makes the write report failure.
         */
        private boolean isStart;
        /**
         * Scheme, host and port with a trailing slash, used as the Retrofit base URL.
         */
        private String mBaseUrl;
        private String mSavePath;
        /**
         * Expected total size from the DownloadInfo. When it is 0, the length check after a
         * download is skipped.
         */
        private long mSize;
        /**
         * Only logged and passed back in DownloadInfo. It is never compared with the computed file
         * MD5.
         */
        private String md5;
        private Retrofit mRetrofit;

        public Builder(DownloadInfo<T> downloadInfo) {
            this.tag = downloadInfo.tag;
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
            md5 = downloadInfo.md5;
            mLogger.info("mSavePath: {} ---mSize:{} ", mSavePath, mSize);
            // Must run last, because it reads mBaseUrl.
            initRetrofit();
        }

        /**
         * 初始化操作
         */
        private void initRetrofit() {
            SSLContext sc = null;
            try {
                //初始化TLS上下文
                sc = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                mLogger.info("initRetrofit: " + e.getMessage());
            }
            // Server certificates are delegated to the platform default X509 trust manager, which
            // is captured once when this object is created.
            X509TrustManager x509TrustManager = new X509TrustManager() {
                private final X509TrustManager defaultTrustManager = getDefaultTrustManager();

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // With no default manager available, every server certificate is rejected.
                    if (defaultTrustManager == null) {
                        throw new CertificateException("no trust manager");
                    }
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
                }
            };
            try {
                sc.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            } catch (KeyManagementException e) {
                mLogger.error("initRetrofit: ", e);
            }
            // The same 30-second limit applies to connect, read and write. The socket factory
            // comes from the TLS context set up above.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sc.getSocketFactory(), x509TrustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // Hostnames are checked exactly as HttpsURLConnection's default
                            // verifier checks them.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    })
                    .build();

            // The callback executor is read here, so onResponse and onFailure run on the pool
            // thread that exists at build time. This serializes disk writes with the other queued
            // downloads.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .callbackExecutor(DownloadUtils.mThreadPoolExecutor)
                    .build();
        }

        /**
         * Initialising with a null KeyStore makes the factory use the system's default CA store.
         * Returns the first X509TrustManager it finds, or null if there is none or initialisation
         * fails.
         */
        private static X509TrustManager getDefaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                mLogger.error("getDefaultTrustManager: ", e);
            }
            return null;
        }

        private synchronized void startDownloadFile(String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            // Resume only applies to files over 2,097,152 bytes under the SD root or /cache. For
            // example, mSize 3,000,000 at a path under the SD root tries breakPoint first. A
            // record with a random id, start 0 and total mSize is what gets looked up or inserted.
            if (mSize > 1024 * 1024 * 2 && (mSavePath.startsWith(WorkingDirectory.SD_ROOT_DIR) || mSavePath.startsWith("/cache"))) {
                int id = new Random().nextInt();
                RecordDownloadInfo downloadInfo = new RecordDownloadInfo(id, mSavePath, 0, mSize, 0);
                //大文件走断点续传，已处理则不再整体下载
                if (breakPoint(downloadInfo, url, listener)) {
                    // true means breakPoint either finished the download or started a range
                    // request. false (a new record was inserted) falls through to a full download.
                    return;
                }
            }
            if (mRetrofit == null) {
                mLogger.error("mRetrofit is null");
            }
            RequestService requestService = mRetrofit.create(RequestService.class);
            call = requestService.downloadFile(url);
            // Asynchronous: this returns at once, and the callbacks run on the shared executor.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Locking on Builder.class serializes response handling across all
                            // Builder instances, not just this one.
                            synchronized (Builder.class) {
                                DownloadProgressInfo progressInfo1 = new DownloadProgressInfo(Builder.this.tag, Builder.this.mSize, 0);
                                listener.onTransfer(progressInfo1);
                                if (writeResponseBodyToDisk(response.body(), listener)) {
                                    boolean flag = true;
                                    // Success requires the file to exist with exactly mSize bytes.
                                    // The MD5 is computed only for the log line.
                                    if (mSize != 0) {
                                        File file = new File(mSavePath);
                                        if (file.exists() && file.length() == mSize) {
                                            flag = true;
                                        } else {
                                            flag = false;
                                        }
                                        if (file.exists()) {
                                            String fileMd5 = FileUtils.getMD5(file);
                                            mLogger.info("startDownloadFile fileMd5 = " + fileMd5 + " ; md5 = " + md5 + " ; file.length() = " + file.length() + " ; vnnox file size = " + mSize);
                                        }
                                    }
                                    if (flag) {
                                        // Clears the resume record built from mSavePath, so a
                                        // later download of the same path starts fresh.
                                        RecordDownloadInfo downloadInfo = new RecordDownloadInfo(0, mSavePath, 0, 0, 0);
                                        deleteRecordInfo(downloadInfo);
                                        listener.onSuccess(new DownloadInfo(tag, url, mSavePath, mSize, md5));
                                    } else {
                                        //文件损坏
                                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(25, "file illegal"), getFileName(url), mSavePath));
                                    }
                                } else {
                                    listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(1, "File was saved failure!"), getFileName(url), mSavePath));
                                }
                            }
                        } else {
                            // Non-2xx status: the error carries the HTTP status code and the
                            // response text.
                            if (response.body() != null) {
                                listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.body().string()), getFileName(url), mSavePath));
                            } else {
                                listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.errorBody().toString()), getFileName(url), mSavePath));
                            }
                        }
                    } catch (IOException e) {
                        mLogger.error("startDownloadFile IOException ", e);
                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(1, e.getMessage()), getFileName(url), mSavePath));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mLogger.error("startDownloadFile onFailure ", t);
                    listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(1, t.getMessage()), getFileName(url), mSavePath));
                }
            });
        }

        /**
         * 取消操作
         */
        public void cancel() {
            // Cancels the in-flight call and clears isStart. Any write loop in progress then exits
            // and returns false.
            if (call != null) {
                call.cancel();
            }
            isStart = false;
        }

        private synchronized void breakPointDownload(String url, long startPosition, long endPosition, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            RequestService requestService = mRetrofit.create(RequestService.class);
            // endPosition is inclusive. Start 1,000,000 with total 3,000,000 gives
            // "bytes=1000000-2999999". The header name is matched case-insensitively under HTTP.
            String Range = "bytes=" + startPosition + "-" + endPosition;
            Map<String, String> header = new HashMap<>();
            header.put("RANGE", Range);
            call = requestService.downloadFile(url, header);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            synchronized (Builder.class) {
                                DownloadProgressInfo progressInfo1 = new DownloadProgressInfo(Builder.this.tag, Builder.this.mSize, 0);
                                // A 206 status means the server honoured the range, so writing
                                // begins at startPosition. Any other success code is treated as a
                                // full body and written from offset 0 over the existing bytes.
                                if (breakPointWriteToDisk(response.body(), response.code() == 206 ? startPosition : 0, listener)) {
                                    listener.onTransfer(progressInfo1);
                                    boolean flag = true;
                                    // The same rule as the full download: the final length must
                                    // equal mSize unless mSize is 0.
                                    if (mSize != 0) {
                                        File file = new File(mSavePath);
                                        if (file.exists()) {
                                            String fileMd5 = FileUtils.getMD5(file);
                                            mLogger.info("startDownloadFile fileMd5 = " + fileMd5 + " ; md5 = " + md5 + " ; file.length() = " + file.length() + " ; vnnox file size = " + mSize);
                                        }
                                        if (!file.exists() || file.length() != mSize) {
                                            flag = false;
                                        } else {
                                            flag = true;
                                        }
                                    }
                                    if (flag) {
                                        // Deletes the resume record once the file is complete.
                                        RecordDownloadInfo downloadInfo = new RecordDownloadInfo(0, mSavePath, endPosition, endPosition, 0);
                                        deleteRecordInfo(downloadInfo);
                                        listener.onSuccess(new DownloadInfo(tag, url, mSavePath, mSize, md5));
                                    } else {
                                        //文件损坏
                                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(25, "file illegal"), getFileName(url), mSavePath));
                                    }
                                } else {
                                    // A failed write, including one stopped by cancel, is reported
                                    // with the HTTP status code and the response text.
                                    if (response.body() != null) {
                                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.body().string()), getFileName(url), mSavePath));
                                    } else {
                                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.errorBody().toString()), getFileName(url), mSavePath));
                                    }
                                }
                            }
                        } else {
                            // The server rejected the range request or returned another non-2xx
                            // status; its status and reason phrase are reported.
                            listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(response.code(), response.message()), getFileName(url), mSavePath));
                        }
                    } catch (Exception e) {
                        mLogger.error("breakPointDownload Exception ", e);
                        listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(0, e.getMessage()), getFileName(url), mSavePath));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mLogger.error("breakPointDownload onFailure ", t);
                    listener.onError(new DownloadErrorInfo(tag, new ErrorDetail(1, t.getMessage()), getFileName(url), mSavePath));
                }
            });
        }

        /**
         * Decides whether to resume. With no record: a file already at full size succeeds with no
         * network call; otherwise a record is inserted and false triggers a full download. With a
         * record, the start offset is the file's current length, and completeness is judged
         * against the record's total size, not mSize.
         */
        private synchronized boolean breakPoint(RecordDownloadInfo downloadInfo, String url, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            boolean flag = false;
            DownloadDBManager ddm = DownloadDBManager.newInstance(ApplicationWrapper.getContext());
            RecordDownloadInfo recordDownloadInfo = ddm.findDownloadInfo(downloadInfo);
            String path = downloadInfo.getSrcFilePath();
            File file = new File(path);
            if (recordDownloadInfo == null) {
                // A missing file has length 0, and totalSize is over 2 MB here, so only a file
                // that already exists can match.
                if (file.length() == downloadInfo.getTotalSize()) {
                    listener.onSuccess(new DownloadInfo(tag, url, mSavePath, mSize, md5));
                    flag = true;
                } else {
                    ddm.insertDownloadInfo(downloadInfo);
                }
            } else {
                long startPosition = file.length();
                // 如果下载的文件大小已经等于服务器文件的大小，那么直接调用完成接口
                if (startPosition == recordDownloadInfo.getTotalSize()) {
                    ddm.deleteDownloadInfo(recordDownloadInfo);
                    listener.onSuccess(new DownloadInfo(tag, url, mSavePath, mSize, md5));
                    flag = true;
                } else {
                    // A file longer than the recorded total is recreated empty and downloaded
                    // again from offset 0.
                    if (startPosition > recordDownloadInfo.getTotalSize()) {
                        file.delete();
                        try {
                            file.createNewFile();
                            startPosition = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the file cannot be recreated, false sends the caller to the
                            // full-download path, which deletes and recreates the file itself.
                            return false;
                        }
                    }
                    // Example: record total 5,000,000 and a 3,000,000-byte file. The start is
                    // saved as 3,000,000, and the request asks for bytes 3000000-4999999.
                    downloadInfo.setStartPosition(startPosition);
                    ddm.updateDownloadInfo(downloadInfo);
                    breakPointDownload(url, startPosition, recordDownloadInfo.getTotalSize() - 1, listener);
                    flag = true;
                }
            }
            return flag;
        }

        /**
         * Opening with "rw" keeps the existing bytes, and seek places new data after them.
         * Progress is reported as startPosition plus this session's bytes, out of mSize. Returns
         * isStart, so a cancel gives false even after a partial write. Any exception, or a failure
         * while closing, also gives false.
         */
        private synchronized boolean breakPointWriteToDisk(ResponseBody body, long startPosition, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            boolean flag = false;
            int len;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                byte[] fileReader = new byte[2048];
                File downFile = new File(mSavePath);
                // Used only in the progress log. OkHttp returns -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                long downloaded = 0;
                inputStream = body.byteStream();
                randomAccessFile = new RandomAccessFile(downFile, "rw");
                randomAccessFile.seek(startPosition);
                while (isStart) {
                    len = inputStream.read(fileReader);
                    if (len == -1) {
                        break;
                    }
                    randomAccessFile.write(fileReader, 0, len);
                    fileSizeDownloaded += len;
                    downloaded += len;
                    DownloadProgressInfo progressInfo = new DownloadProgressInfo(tag, mSize, fileSizeDownloaded + startPosition);
                    listener.onTransfer(progressInfo);
                    // Syncs to storage each time more than 4 MiB has been written since the last
                    // sync. 2048 chunks of 2048 bytes is exactly 4,194,304, so the sync comes on
                    // the 2049th chunk.
                    if (downloaded > 1024 * 1024 * 4) {
                        downloaded = 0;
                        mLogger.info(getFileName(mSavePath) + " break download: " + fileSizeDownloaded / (1024 * 1024) + "M of " + fileSize / (1024 * 1024) + "M");
                        randomAccessFile.getFD().sync();
                    }
                }
                // A final sync makes sure the tail of the file is on disk before the caller checks
                // its length.
                randomAccessFile.getFD().sync();
                flag = isStart;
            } catch (Exception e) {
                mLogger.error("breakPointWriteToDisk Exception ", e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {
                    mLogger.error("breakPointWriteToDisk Exception ", e);
                    flag = false;
                }
            }
            return flag;
        }

        /**
         * Always starts from an empty file: deletes any existing one, creates missing parent
         * directories, then streams the body. Progress here counts against the body's
         * contentLength, not mSize. Returns isStart after the loop, so a cancel counts as a
         * failure.
         */
        private synchronized boolean writeResponseBodyToDisk(ResponseBody body, OnResultListener2<DownloadBean.DownloadInfo, DownloadBean.DownloadErrorInfo, DownloadBean.DownloadProgressInfo> listener) {
            boolean flag = false;
            DownloadProgressInfo progressInfo1 = new DownloadProgressInfo(tag, mSize, 0);
            // The caller has already sent a zero-progress update, so the full-download path
            // reports zero twice.
            listener.onTransfer(progressInfo1);
            int len;
            File downFile;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[2048];
                downFile = new File(mSavePath);
                if (downFile.exists()) {
                    downFile.delete();
                }
                File dirLog = downFile.getParentFile();
                if (!dirLog.exists()){
                    dirLog.mkdirs();
                }
                downFile.createNewFile();
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                long downloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(downFile);
                while (isStart) {
                    len = inputStream.read(fileReader);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, len);
                    fileSizeDownloaded += len;
                    downloaded += len;
                    DownloadProgressInfo progressInfo = new DownloadProgressInfo(tag, fileSize, fileSizeDownloaded);
                    listener.onTransfer(progressInfo);
                    // Same threshold as the resume path: flush and sync after more than 4,194,304
                    // bytes, then reset the counter.
                    if (downloaded > 1024 * 1024 * 4) {
                        downloaded = 0;
                        mLogger.info(getFileName(mSavePath) + " download: " + fileSizeDownloaded / (1024 * 1024) + "M of " + fileSize / (1024 * 1024) + "M");
                        outputStream.flush();
                        outputStream.getFD().sync();
                    }
                }
                outputStream.flush();
                outputStream.getFD().sync();
                // Only a loop that ended at end of stream, with no cancel, reports success.
                flag = isStart;
            } catch (IOException e) {
                mLogger.error("writeResponseBodyToDisk IOException ", e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    mLogger.error("writeResponseBodyToDisk IOException ", e);
                    flag = false;
                }
            }
            return flag;
        }
    }

    /**
     * Returns everything after the last '/'. "a/b/c.bin" gives "c.bin", and a string with no '/'
     * is returned whole, since lastIndexOf gives -1 and -1 + 1 is 0. Used for both URLs and save
     * paths.
     */
    public static String getFileName(String urlPath) {
        return urlPath.substring(urlPath.lastIndexOf("/") + 1);
    }
}
