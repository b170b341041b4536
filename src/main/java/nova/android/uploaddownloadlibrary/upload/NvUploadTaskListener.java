package nova.android.uploaddownloadlibrary.upload;

import nova.android.uploaddownloadlibrary.ProgressListener;

/**
 * Listener of one upload task, registered under its tag.
 */
public abstract class NvUploadTaskListener<T> implements ProgressListener<T> {
    /**
     * The tag is final, so the listener stays filed under the same key for its whole life.
     */
    public final Object tag;

    public NvUploadTaskListener(Object tag) {
        this.tag = tag;
    }
}
