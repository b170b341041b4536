// Stand-in for OkGo's upload task table (com.lzy.okgo.db.UploadManager): keeps the progress
// record of each upload task by tag for the life of the process.
package com.lzy.okgo.db;

public class UploadManager extends ProgressStore {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public java.util.List<com.lzy.okgo.model.Progress> getUploading() {
        return getUnfinished();
    }
}
