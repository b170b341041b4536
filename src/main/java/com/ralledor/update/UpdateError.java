package com.ralledor.update;

/**
 * 错误码
 */
class UpdateError {

    /**
     * 升级基础错误码
     */
    public static final int BASE_ERROR = 400;

    /**
     * 远程服务错误
     */
    public static final int SERVICE_ERROR = BASE_ERROR;
    /**
     * 升级包路径为空
     */
    public static final int PATH_IS_NULL = BASE_ERROR + 1;
    /**
     * 升级包文件不存在
     */
    public static final int FILE_NOT_EXIST = BASE_ERROR + 2;
    /**
     * 文件格式错误
     */
    public static final int FILE_FORMAT_ERROR = BASE_ERROR + 3;
    /**
     * 重复升级
     */
    public static final int UPDATING_ERROR=BASE_ERROR+4;
    /**
     * 下载超时
     */
    public static final int DOWNLOAD_TIMEOUT_ERROR = BASE_ERROR + 5;
    /**
     * 升级超时
     */
    public static final int UPDATE_TIMEOUT_ERROR = BASE_ERROR + 6;
    // 下载错误码
    /**
     * 存储空间不足
     */
    public static final int MODE_STORAGE_INSUFFICIENT = BASE_ERROR + 7;
    /**
     * 打开文件失败
     */
    public static final int DOWNLOAD_OPEN_FILE_ERROR = BASE_ERROR + 8;
    /**
     * 打开下载端口失败
     */
    public static final int DOWNLOAD_OPEN_PORT_ERROR = BASE_ERROR + 9;
    /**
     * 模组端口连接错误
     */
    public static final int DOWNLOAD_MODE_CONNECT_ERROR = BASE_ERROR + 10;
    /**
     * 升级包格式校验失败
     */
    public static final int DOWNLOAD_CHECK_ERROR = BASE_ERROR + 11;

    // 升级错误码
    /**
     * 打开升级端口失败
     */
    public static final int UPDATE_OPEN_PORT_ERROR = BASE_ERROR + 12;
    /**
     * 升级包校验失败
     */
    public static final int UPDATE_FILE_CHECK_ERROR = BASE_ERROR + 13;
    /**
     * 当前升级包不能升级该版本
     */
    public static final int UPDATE_FILE_VERSION_ERROR = BASE_ERROR + 14;


}
