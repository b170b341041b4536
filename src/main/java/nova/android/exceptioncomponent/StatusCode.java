package nova.android.exceptioncomponent;

/**
 * Nova Global Status code
 * <br>
 * 用于全局的错误码状态码
 */
public class StatusCode {
    /**
     * Operation completed successfully.
     */
    public static final short OK = 0;

    /**
     * Generic error code, if the error code returned by the sending and receiving party is this code, it means a problem occurred.
     */
    public static final short ERROR = 1;

    /**
     * null pointer
     * <br>
     * 空指针
     */
    public static final short ERR_NULL = 2;

    /**
     * invalid parameter
     * <br>
     * 参数无效
     */
    public static final short ERR_INVALID_PARAM = 3;

    /**
     * request exceeded the time limit
     * <br>
     * 超时
     */
    public static final short ERR_TIMEOUT = 4;

    /**
     * failed to read file
     * <br>
     * 文件读写失败
     */
    public static final short ERR_IO_EXCEPTION = 5;

    /**
     * operation interrupted
     * <br>
     * 操作中断
     */
    public static final short ERR_INTERRUPTED = 6;

    /**
     * incomplete operation
     * <br>
     * 操作不完整
     */
    public static final short ERR_INCOMPLETED = 7;

    /**
     * operation has already been done
     */
    public static final short ERR_ALREADY_DONE = 9;

    /**
     * encountered security problems. For example, session verification failed, username/password is wrong, etc.
     * <br>
     * 遇到安全问题，比如session校验失败，username/password不正确等
     */
    public static final short ERR_SECURITY = 10;

    /**
     * insufficient permissions
     * <br>
     * 权限不足
     */
    public static final short ERR_PERMISSION_DENIED = 11;

    /**
     * feature not implemented
     * <br>
     * 功能未实现
     */
    public static final short ERR_NOT_IMPLEMENTED = 12;

    /**
     * remote procedure call failed
     * <br>
     * 远程过程调用失败
     */
    public static final short ERR_REMOTE_EXCEPTION = 13;

    /**
     * failed to parse JSON object
     * <br>
     * Json对象解析失败
     */
    public static final short ERR_JSON_EXCEPTION = 16;

    /**
     * access denied
     * <br>
     * 禁止请求访问
     */
    public static final short ERR_FORBIDDEN = 17;

    /**
     * no session
     */
    public static final short ERR_NO_SESSION = 18;

    /**
     * object not found (eg, player not found)
     * <br>
     * 找不到对象
     */
    public static final short ERR_NOT_EXISTED = 19;

    /**
     * insufficient storage space
     * <br>
     * 存储空间不足
     */
    public static final short ERR_NO_SPACE = 20;

    /**
     * database operation failed
     * <br>
     * 数据库操作失败
     */
    public static final short ERR_DATABASE_EXCEPTION = 21;

    /**
     * operation too frequent
     * <br>
     * 操作过于频繁
     */
    public static final short ERR_TOO_FREQUENTLY = 22;

    /**
     * object already exists
     * <br>
     * 已经存在
     */
    public static final short ERR_ALREADY_EXISTED = 23;

    /**
     * failed to verify
     * <br>
     * 验证失败
     */
    public static final short ERR_VERIFY_FAILED = 24;

    /**
     * the file doesn't exist or is corrupted
     * <br>
     * 文件不存在或者已经损坏
     */
    public static final short ERR_FILE_ILLEGAL = 25;

    /**
     * username, password is wrong
     * <br>
     * 账号密码错误
     */
    public static final short ERR_SIGNATURE_NO_MATCH = 32;

    /**
     * user does not exist
     * <br>
     * 账号不存在
     */
    public static final short ERR_ACCOUNT_NOT_EXIST = 33;

    /**
     * screen is not configured
     */
    public static final short ERR_SCREEN_NOT_CONFIG = 34;


    /**
     * request time out or parsing error
     * <br>
     * 第三方协议请求超时或解析错误
     */
    public final static short ERR_NETWORK = 35;

    /**
     * unsupported feature or version
     * <br>
     * 不支持的功能或版本
     */
    public final static short ERR_UNSUPPORTED = 36;

    /**
     * Lora modules at the slave end do not support the lora operations
     * <br>
     * 从设备不支持lora操作
     */
    public final static short ERR_LORA_SLAVE_UNSUPPORTED = 37;

    /**
     * hardware stack call failed
     * <br>
     * 硬件栈调用失败
     */
    public final static short ERR_VISIT_HARDWARE = 38;

    /**
     * the number of FPGAs exported by the interface is not 1
     * <br>
     * 接口导出的FPGA数量不为1
     */
    public final static short ERR_NOT_ONE_FPGA = 51;

    /**
     * unsupported equipment
     * <br>
     * 设备不支持
     */
    public final static short ERR_NOT_SUPPORT_PRODUCT = 52;

    /**
     * program version is too low
     * <br>
     * 版本太低
     */
    public final static short ERR_VERSION_LOW = 53;

    /**
     * Platform does not support this feature
     * <br>
     * 平台不支持此功能
     */
    public final static short ERR_NOT_SUPPORT_PLATFORM = 54;

    /**
     * The object initiated the end and the transfer failed
     * <br>
     * 对象主动发起结束传输，传输操作失败
     */
    public final static short ERR_TRANSFER_ABORTED = 55;

    /**
     * the transmission failed
     */
    public final static short ERR_TRANSFER_FAILED = 56;

    /**
     * 操作被用户或系统中断
     */
    public final static short ERR_TRANSFER_INTERRUPT = 57;

    /**
     * transfer timed out
     */
    public final static short ERR_TRANSFER_OUT_TIME = 64;

    /**
     * Upgrade timed out
     * <br>
     * 升级超时
     */
    public final static short ERR_UPGRADE_OUT_TIME = 65;

    /**
     * exceeded the limit
     * <br>
     * 超出限制
     */
    public final static short ERR_EXCEED_LIMIT = 66;

    /**
     * Service is not started
     * <br>
     * 服务没启动
     */
    public final static short ERR_SERVICE_NOT_STARTED = 67;

    /**
     * object does not exist
     * <br>
     * 对象不存在
     */
    public final static short ERR_NOT_FOUND = 68;
}
