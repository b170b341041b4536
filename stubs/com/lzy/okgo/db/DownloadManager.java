// Stand-in for OkGo's download task table (com.lzy.okgo.db.DownloadManager): keeps the progress
// record of each download task by tag for the life of the process.
package com.lzy.okgo.db;

public class DownloadManager extends ProgressStore {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public java.util.List<com.lzy.okgo.model.Progress> getDownloading() {
        return getUnfinished();
    }
}
