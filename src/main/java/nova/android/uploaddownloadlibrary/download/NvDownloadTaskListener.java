package nova.android.uploaddownloadlibrary.download;

import java.io.File;

import nova.android.uploaddownloadlibrary.ProgressListener;

/**
 * Listener of one download task, registered under its tag.
 */
public abstract class NvDownloadTaskListener implements ProgressListener<File> {
    /**
     * Key in a task's listener map; one tag holds at most one listener per task.
     */
    public final Object tag;

    public NvDownloadTaskListener(Object tag) {
        this.tag = tag;
    }
}
