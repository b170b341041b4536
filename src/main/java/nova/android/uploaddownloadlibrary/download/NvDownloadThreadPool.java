package nova.android.uploaddownloadlibrary.download;

import nova.android.uploaddownloadlibrary.task.XExecutor;

/**
 * The pool the download tasks run on.
 */
public class NvDownloadThreadPool {
    /**
     * At most three tasks run at once; the rest wait in priority order.
     */
    private static final int DEFAULT_POOL_SIZE = 3;
    private final XExecutor executor = new XExecutor(DEFAULT_POOL_SIZE);

    public XExecutor getExecutor() {
        return executor;
    }
}
