/*
 * Defines the numeric status codes used across the SDK as short constants, with OK as zero and
 * every other value marking a kind of failure. The numbers are not contiguous: no constant holds
 * 8, 14, 15, 26 to 31, 40 to 50 or 58 to 63. Callers compare a result against these constants by
 * value, so a constant's number, not its name, is what must stay stable.
 */
package nova.system.sdk.inter.core.basecomponent.exception;

/**
 * Holds only static constants and is never instantiated in the shown code. Adding a new code means
 * choosing a number that no existing constant already uses, since two equal values could not be
 * told apart.
 */
public class StatusCode {

    // general status codes
    public static final short OK = 0;
    public static final short ERROR = 1;
    public static final short ERR_NULL = 2;
    public static final short ERR_INVALID_PARAM = 3;
    public static final short ERR_TIMEOUT = 4;
    public static final short ERR_IO_EXCEPTION = 5;
    public static final short ERR_INTERRUPTED = 6;
    public static final short ERR_INCOMPLETED = 7;
    /**
     * 9 follows 7 directly, so no constant holds the value 8.
     */
    public static final short ERR_ALREADY_DONE =9 ;// already done or undoable
    public static final short ERR_SECURITY = 10;
    public static final short ERR_PERMISSION_DENIED = 11;
    public static final short ERR_NOT_IMPLEMENTED = 12;
    public static final short ERR_REMOTE_EXCEPTION = 13;
    /**
     * The numbering jumps from 13 to 16 here, leaving 14 and 15 without a constant.
     */
    public static final short ERR_JSON_EXCEPTION = 16;
    public static final short ERR_FORBIDDEN=17; //操作被禁止
    public static final short ERR_NO_SESSION = 18; // sign in (session login) first
    public static final short ERR_NOT_EXISTED = 19; // removed or deleted
    public static final short ERR_NO_SPACE = 20;
    public static final short ERR_DATABASE_EXCEPTION = 21;
    public static final short ERR_TOO_FREQUENTLY = 22;// 发送过于频繁
    public static final short ERR_ALREADY_EXISTED = 23;
    public static final short ERR_VERIFY_FAILED = 24;// 图片验证错误或邮箱验证失败
    public static final short ERR_FILE_ILLEGAL = 25;// 人脸图片不合规要求
    /**
     * The numbering jumps from 25 to 32 here, leaving 26 to 31 without a constant.
     */
    public static final short ERR_SIGNATURE_NO_MATCH =32; // 请求签名不匹配 <br/>
    public static final short ERR_ACCOUNT_NOT_EXIST = 33; // 客户账号不存在 <br/>
    public static final short ERR_SCREEN_NOT_CONFIG = 34; // 屏幕未填写配置信息 <br/>
    public static final short ERR_NETWORK = 35; // 互联网连接状态 <br/>
    public static final short ERR_UNSUPPORTED = 36; // 不支持的含义
    public static final short ERR_LORA_SLAVE_UNSUPPORTED = 37; // 不支持控制Lora从屏，接入Lora中继后可用的含义
    public static final short ERR_VISIT_HARDWARE=38;//终端访问硬件出错;例如向串口写入数据，写入成功的字节数和实际应该写入的字节数不一致时可使用本错误码
    public static final short ERR_REPEAT_OPERATION=39;//重复操作

    /**
     * Device and transfer codes start at 51, leaving 40 to 50 without a constant.
     */
    public static final short ERR_NOT_ONE_FPGA=51;//FPGA数量不是1个
    public static final short ERR_NOT_SUPPORT_PRODUCT=52;//产品不支持
    public static final short ERR_VERSION_LOW=53;//设备版本过低 <br/>
    public static final short ERR_NOT_SUPPORT_PLATFORM=54; // 播放平台不支持 <br/>
    public static final short ERR_TRANSFER_ABORTED=55; // 传输被取消 <br/>
    public static final short ERR_TRANSFER_FAILED=56; // 传输失败 <br/>
    public static final short ERR_TRANSFER_INTERRUPT=57; // 传输进程中断 <br/>
    /**
     * The numbering jumps from 57 to 64 here.
     */
    public static final short ERR_TRANSFER_OUT_TIME=64; // 传输超时 <br/>
    public static final short ERR_UPGRADE_OUT_TIME=65; // 更新超时 <br/>
    public static final short ERR_EXCEED_LIMIT = 66; // 超过限制 <br/>
    public static final short ERR_SERVICE_NOT_STARTED =67; //服务尚未启动
    public static final short ERR_NOT_FOUND =68; //数据不存在

}
