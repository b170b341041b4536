package nova.android.uploaddownloadlibrary.upload;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.uploaddownloadlibrary.NvBlockPointInfo;
import nova.android.uploaddownloadlibrary.utils.FileUtils;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One upload: a POST of the form part given by setPart (or, with no part, of the bytes of the
 * block that extra2 holds), with the request's converter (or the plain text) as the result.
 */
public class NvUploadTask<T> implements Runnable {
    public Progress progress;
    private final Map<Object, NvUploadTaskListener<T>> listeners = new ConcurrentHashMap<>();
    private final Request<T, ? extends Request> request;
    private final Headers.Builder headers;
    private MultipartBody.Part part;
    private volatile Call call;

    public NvUploadTask(String tag, Request<T, ? extends Request> request) {
        this(tag, request.getUrl(), request, new Headers.Builder());
    }

    public NvUploadTask(String tag, String url, Headers.Builder builder) {
        this(tag, url, null, builder);
    }

    public NvUploadTask(Progress progress) {
        this.progress = progress;
        this.request = null;
        this.headers = new Headers.Builder();
    }

    private NvUploadTask(String tag, String url, Request<T, ? extends Request> request, Headers.Builder builder) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        this.request = request;
        this.headers = builder;
    }

    public NvUploadTask<T> setPart(MultipartBody.Part part) {
        this.part = part;
        return this;
    }

    public NvUploadTask<T> extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public NvUploadTask<T> extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public NvUploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public NvUploadTask<T> register(NvUploadTaskListener<T> listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public NvUploadTask<T> save() {
        UploadManager.getInstance().replace(progress);
        return this;
    }

    /** Queues the task unless it is already waiting or running. */
    public synchronized NvUploadTask<T> start() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) {
            progress.status = Progress.WAITING;
            NvUploader.getInstance().getThreadPool().getExecutor().execute(this, progress.priority);
        }
        return this;
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            if (call != null) call.cancel();
            UploadManager.getInstance().replace(progress);
        }
    }

    public void remove() {
        pause();
        NvUploader.getInstance().removeTask(progress.tag);
        UploadManager.getInstance().delete(progress.tag);
        for (NvUploadTaskListener<T> listener : listeners.values()) listener.onRemove(progress);
        listeners.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
            progress.exception = null;
        }
        for (NvUploadTaskListener<T> listener : listeners.values()) listener.onStart(progress);
        try {
            RequestBody counted = new CountingBody(buildBody());
            okhttp3.Request httpRequest = request != null ? request.generateRequest(counted)
                    : new okhttp3.Request.Builder().url(progress.url).headers(headers.build()).post(counted).build();
            call = OkGo.getInstance().getOkHttpClient().newCall(httpRequest);
            T result;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                result = request != null && request.getConverter() != null
                        ? request.getConverter().convertResponse(response)
                        : (T) (response.body() == null ? null : response.body().string());
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.FINISH;
            }
            UploadManager.getInstance().replace(progress);
            for (NvUploadTaskListener<T> listener : listeners.values()) listener.onFinish(result, progress);
        } catch (Throwable e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.ERROR;
                progress.exception = e;
            }
            UploadManager.getInstance().replace(progress);
            for (NvUploadTaskListener<T> listener : listeners.values()) listener.onError(progress);
        } finally {
            call = null;
        }
    }

    private RequestBody buildBody() throws IOException {
        if (part != null) return new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build();
        if (!(progress.extra2 instanceof NvBlockPointInfo)) throw new IOException("nothing to upload");
        NvBlockPointInfo block = (NvBlockPointInfo) progress.extra2;
        byte[] bytes = FileUtils.getBlock(block.startPositon, new File(block.filePath), (int) block.blockSize);
        if (bytes == null) throw new IOException("can't read block " + block);
        headers.set("X-Content-Range", "bytes " + block.startPositon + "-" + block.endPosition + "/" + block.fileTotalSize);
        String type = headers.get("Content-Type");
        return RequestBody.create(type == null ? null : MediaType.parse(type), bytes);
    }

    /** Reports the bytes written so far as the task's progress. */
    private final class CountingBody extends RequestBody {
        private final RequestBody body;

        CountingBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            progress.totalSize = contentLength();
            progress.currentSize = 0;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.currentSize += byteCount;
                    for (NvUploadTaskListener<T> listener : listeners.values()) listener.onProgress(progress);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
