package com.ralledor.update;

/**
 * Client API. setFilePath starts the whole download-then-install flow, and results arrive through
 * the listeners.
 */
public interface IUpdateManager {

    /**
     * 设置升级包路径
     *
     * @param path 本地升级包路径
     * @return 返回值
     */
    int setFilePath(String path);

    /**
     * 查询升级状态
     *
     * @return 升级状态
     */
    int getUpdateStatus();

    /**
     * 设置升级包下载回调监听
     *
     * @param listener 升级包下载回调
     */
    void setDownloadListener(DownloadListener listener);

    /**
     * 设置升级包升级结果回调监听
     *
     * @param listener 升级结果回调
     */
    void setUpdateListener(UpdateListener listener);

    /**
     * May be called on the caller's thread when the download command fails immediately. Otherwise
     * it is called on a background polling thread.
     */
    interface DownloadListener {

        /**
         * 升级包下载成功回调
         */
        void onDownloadSuccess();

        /**
         * 升级包下载进度回调
         *
         * @param progress 下载进度
         */
        void onDownloadProgress(int progress);

        /**
         * 升级包下载失败回调
         *
         * @param errorCode 错误码
         */
        void onDownloadFail(int errorCode);
    }

    /**
     * Called from the background thread that runs the install and polls its progress.
     */
    interface UpdateListener {

        /**
         * 升级成功回调
         */
        void onUpdateSuccess();

        /**
         * 升级包升级进度回调
         *
         * @param progress 升级进度
         */
        void onUpdateProgress(int progress);

        /**
         * 升级失败回调
         *
         * @param errorCode 错误码
         */
        void onUpdateFail(int errorCode);
    }


}
