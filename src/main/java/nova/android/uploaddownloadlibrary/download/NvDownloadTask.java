package nova.android.uploaddownloadlibrary.download;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.uploaddownloadlibrary.NvBlockPointInfo;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: the whole file into folder/fileName, or, when extra2 holds an NvBlockPointInfo,
 * that block's byte range written at its offset of the file. A paused or failed task goes on from
 * the bytes it already has when it is started again.
 */
public class NvDownloadTask implements Runnable {
    private static final int BUFFER_SIZE = 8192;

    public Progress progress;
    public long refreshTime;
    private volatile long lastRecordTime;
    /**
     * Keyed by listener tag, so registering another listener with the same tag replaces the first.
     */
    private final Map<Object, NvDownloadTaskListener> listeners = new ConcurrentHashMap<>();
    private final Request<File, ? extends Request> request;
    private volatile Call call;

    public NvDownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = NvDownloader.getInstance().getFolder();
        this.request = request;
    }

    public NvDownloadTask(Progress progress) {
        this.progress = progress;
        // Resumed from stored progress with a plain GET of its url.
        this.request = OkGo.get(progress.url);
    }

    public NvDownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) progress.folder = folder;
        return this;
    }

    public NvDownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public NvDownloadTask refreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
        return this;
    }

    public NvDownloadTask extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public NvDownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public NvDownloadTask save() {
        if (TextUtils.isEmpty(progress.fileName)) {
            // With no name given, the text after the last '/' of the url, e.g. .../a/b.bin gives
            // b.bin.
            progress.fileName = progress.url.substring(progress.url.lastIndexOf('/') + 1);
        }
        progress.filePath = new File(progress.folder, progress.fileName).getPath();
        // Writes the progress into OkGo's download table, replacing any entry with the same tag.
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public NvDownloadTask register(NvDownloadTaskListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    /** Queues the task unless it is already waiting or running. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        // filePath is derived in save(), which also stores the progress.
        if (progress.filePath == null) save();
        progress.status = Progress.WAITING;
        // Status is set before queuing because run() starts only from WAITING.
        NvDownloader.getInstance().getThreadPool().getExecutor().execute(this, progress.priority);
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            // Cancelling makes the blocking read throw; run() then sees PAUSE and reports no
            // error.
            if (call != null) call.cancel();
            DownloadManager.getInstance().replace(progress);
        }
    }

    public void remove() {
        remove(false);
    }

    public void remove(boolean isDeleteFile) {
        // Pause first so a running transfer stops and reports neither finish nor error.
        pause();
        NvDownloader.getInstance().getTaskMap().remove(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        for (NvDownloadTaskListener listener : listeners.values()) listener.onRemove(progress);
        listeners.clear();
    }

    @Override
    public void run() {
        // Claims the task under the lock; a pause between start() and here leaves it unrun.
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
            progress.exception = null;
        }
        for (NvDownloadTaskListener listener : listeners.values()) listener.onStart(progress);
        File file = new File(progress.filePath);
        NvBlockPointInfo block = progress.extra2 instanceof NvBlockPointInfo ? (NvBlockPointInfo) progress.extra2 : null;
        try {
            // Resume point: bytes already written, counted from the start of the file or of the
            // block.
            long done = progress.currentSize;
            // A whole-file resume trusts currentSize only when the file has exactly that length,
            // else starts over; a block shares its file with others, so the file length says
            // nothing about it.
            if (block == null && (!file.exists() || file.length() != done)) done = 0;
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("can't create folder " + parent);
            }
            okhttp3.Request.Builder builder = request.generateRequest(null).newBuilder();
            if (block != null) {
                // Range ends are inclusive: start 1000, done 200, end 1999 asks for
                // bytes=1200-1999.
                builder.header("Range", "bytes=" + (block.startPositon + done) + "-" + block.endPosition);
            } else if (done > 0) {
                builder.header("Range", "bytes=" + done + "-");
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                // A server that ignores Range answers 200 with the whole file, so writing restarts
                // at 0.
                if (block == null && response.code() != 206) done = 0;
                long length = body.contentLength();
                // Whole file: done plus the remaining length, e.g. 500 + 1500 = 2000; -1 when the
                // server gives no length.
                progress.totalSize = block != null ? block.blockSize : (length < 0 ? -1 : done + length);
                try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                    if (block != null) {
                        // Block bytes go at their own offset; the file is not truncated, as other
                        // blocks may already be in it.
                        out.seek(block.startPositon + done);
                    } else {
                        // Cut the file to the resume point so bytes past it from an earlier try
                        // are dropped.
                        out.setLength(done);
                        out.seek(done);
                    }
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    // The status test ends the loop after pause or remove without waiting for the
                    // body to end.
                    while (progress.status == Progress.LOADING && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        progress.currentSize = done;
                        for (NvDownloadTaskListener listener : listeners.values()) listener.onProgress(progress);
                    }
                }
            }
            synchronized (this) {
                // Paused or removed while reading: status and stored progress stay as pause() left
                // them.
                if (progress.status != Progress.LOADING) return;
                if (block != null) {
                    // A short block counts as an error; currentSize keeps the resume point.
                    if (done < block.blockSize) throw new IOException("block ended at " + done + "/" + block.blockSize);
                    block.blockLoadedSize = done;
                    block.isFinished = true;
                } else if (progress.totalSize >= 0 && done < progress.totalSize) {
                    throw new IOException("file ended at " + done + "/" + progress.totalSize);
                }
                // The total becomes the bytes actually written.
                progress.totalSize = done;
                progress.status = Progress.FINISH;
            }
            // Storing and listeners run outside the lock.
            DownloadManager.getInstance().replace(progress);
            for (NvDownloadTaskListener listener : listeners.values()) {
                if (block != null) {
                    listener.onBlockFinish(file, progress);
                } else {
                    listener.onFinish(file, progress);
                }
            }
        } catch (Throwable e) {
            synchronized (this) {
                // After pause or remove the cancelled call surfaces here; it is not reported as an
                // error.
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.ERROR;
                progress.exception = e;
            }
            DownloadManager.getInstance().replace(progress);
            for (NvDownloadTaskListener listener : listeners.values()) listener.onError(progress);
        } finally {
            // Cleared so a later pause() does not cancel a finished call.
            call = null;
        }
    }
}
