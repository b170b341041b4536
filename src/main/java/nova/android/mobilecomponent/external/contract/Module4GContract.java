/*
 * Shared constants for talking to a cellular module: integer codes for request status, module
 * results, service switch and module type, shell paths for running commands, and the AT command
 * strings and reply fragments that go with them. Codes are plain ints compared by value, and
 * several groups reuse the same numbers.
 */
package nova.android.mobilecomponent.external.contract;

public class Module4GContract {

    /**
     * Request status runs from 0 to 3; an int carries no group tag, so 1 here equals
     * ENABLE_SERVICE and TYPE_ZX.
     */
    public static final int DEFAULT_STATUS = 0;
    public static final int RECEIVED_REQUEST_STATUS = 1;
    public static final int EXECUTED_SUCCESS_STATUS = 2;
    public static final int EXECUTED_FAILURE_STATUS = 3;

    public static final String DELIMITER = "|";
    public static final String WRAP = "\n";
    /**
     * Absolute binary paths, one for an ordinary shell and one for su.
     */
    public static final String COMMAND_SH = "/system/bin/sh";
    public static final String COMMAND_SU = "/system/xbin/su";

    /**
     * Ends in the same newline as WRAP, so it forms a complete input line by itself.
     */
    public static final String COMMAND_EXIT = "exit\n";

    /**
     * Result codes run from 0 to 7; MODULE_SUCCESS is 1 and MODULE_NORMAL is 0, so a zero code
     * does not mean success.
     */
    public static final int MODULE_NORMAL = 0;
    public static final int MODULE_SUCCESS = 1;
    public static final int MODULE_FAILURE = 2;
    public static final int MODULE_INVALID_PARAM = 3;
    public static final int MODULE_UPGRADING = 4; // 模块驱动升级中
    public static final int MODULE_UPDATE_FILE_NOT_FOUND = 5; // 升级文件不存在
    public static final int MODULE_VERIFY_FAILED = 6; // 签名验证失败
    public static final int MODULE_SDCARD_NO_SPACE = 7; // 内存空间不足

    /**
     * A second code range starts at 400; some meanings repeat earlier ones under different values,
     * such as 6 and 411 for signature checks and 7 and 407 for space, so compare against the exact
     * constant.
     */
    public static final int MODULE_SERVICE_NOT_STARTED = 400; // UCS驱动未启动
    public static final int MODULE_UPDATE_PATH_EMPTY = 401; // 升级文件路径为空
    public static final int MODULE_FILE_NOT_EXIST = 402;
    public static final int MODULE_UPDATE_WRONG_FORMAT = 403; // 升级文件格式错误
    public static final int MODULE_UPGRADE_REPEATEDLY = 404; // 升级不能重复进行
    public static final int MODULE_DOWNLOAD_TIMEOUT = 405; // 下载升级文件超时
    public static final int MODULE_UPDATE_TIMEOUT = 406; // 升级超时
    public static final int MODULE_SPACE_INSUFFICIENT = 407; // 空间不足
    public static final int MODULE_FAILED_OPEN_FILE = 408; // 文件打开失败
    public static final int MODULE_DOWNLOAD_FAILED_OPEN_PORT = 409; // 打开端口失败
    public static final int MODULE_CONNECTION_FAILED = 410; // 连接失败
    public static final int MODULE_DOWNLOAD_VERIFY_FAILED = 411; // 签名验证失败
    public static final int MODULE_UPDATE_FAILED_OPEN_PORT = 412; // 打开端口失败
    public static final int MODULE_MD5_VERIFY_FAILED = 413; // MD5校验失败
    public static final int MODULE_VERSION_NUMBER_ERROR = 414; // 版本号错误

    // 服务开关
    public static final int ENABLE_SERVICE = 1;
    public static final int DISABLE_SERVICE = 2;
    public static final int NOT_SUPPORT_SERVICE = 3;

    // 模块类型
    public static final int TYPE_ZX = 1;
    public static final int TYPE_SIMCOM = 2;
    public static final int TYPE_QUECTEL = 3;

    public static final String MODULE_REVISION = "Revision";
    public static final String SIM = "SIM";
    public static final String vUICC = "vUICC";


    /**
     * Entries ending in a comma, such as DEVICE_KEY and ENABLE_SERVICE, need a value appended
     * before sending; inside Cmd the name ENABLE_SERVICE means this String, not the outer int.
     */
    public static class Cmd {
        public static final String AT = "AT";
        public static final String MODULE_MODEL = "AT+CGMM"; // 获取模块型号
        public static final String MODULE_IMEI = "AT+CGSN"; //获取模块IMEI
        public static final String MODULE_INFO = "ATI"; //获取通讯模组IMEI、【默认的】SIM套号，SIM和vUICC类型，固件信息

        public static final String GET_VERSION = "at+qsoftsimcfg=\"version\""; // 获取版本号
        /**
         * Same text as GET_SERVICE_ENABLE, so both send the same query.
         */
        public static final String AT_RESULT_KEY = "at+qsoftsimcfg=\"enable\""; // G500号卡使用方式
        public static final String DEVICE_KEY = "at+qsoftsimcfg=\"dkey\","; // 设备锁
        public static final String GET_SERVICE_ENABLE = "at+qsoftsimcfg=\"enable\""; // 获取服务状态
        public static final String ENABLE_SERVICE = "at+qsoftsimcfg=\"enable\","; // 开启服务
        public static final String CURRENTLY_USE_SIM = "at+qsoftsimcfg=\"uicc\",0,2";      //使用物理sim卡
        public static final String SWITCH_TO_SOFT_SIM = "at+qsoftsimcfg=\"uicc\",1,5";     //软sim卡网络切换
        public static final String CPIN = "AT+CPIN?";

        //模块重启指令
        public static final String QUECTEL_REBOOT = "AT+CFUN=1,1";
        public static final String SIMCOM_REBOOT = "AT+CRESET";
        public static final String ZTE_REBOOT = "AT+ZRST";
    }

    /**
     * SERVICE_ENABLE and SERVICE_DISABLE differ only in the final digit, so a match must include
     * the digit after the comma.
     */
    public static class Result {
        public static final String OK = "OK";
        public static final String CPIN_READY = "+CPIN: READY";
        public static final String SERVICE_ENABLE = "\"enable\",1";
        public static final String SERVICE_DISABLE = "\"enable\",0";
        public static final String TIME_OUT = "AT time out";
    }

}
