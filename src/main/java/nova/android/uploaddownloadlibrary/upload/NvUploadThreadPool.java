package nova.android.uploaddownloadlibrary.upload;

import nova.android.uploaddownloadlibrary.task.XExecutor;

/**
 * The pool the upload tasks run on.
 */
public class NvUploadThreadPool {
    private static final int DEFAULT_POOL_SIZE = 1;
    /**
     * Each pool makes its own executor with size 1 when the pool is created, and getExecutor
     * always returns that one.
     */
    private final XExecutor executor = new XExecutor(DEFAULT_POOL_SIZE);

    public XExecutor getExecutor() {
        return executor;
    }
}
