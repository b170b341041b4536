package nova.system.sdk.inter.vndk

/**
 *   串口接口相关常量
 * */
object SerialPortContract {

    /**
     *  串口的业务类型
     * */
    object BusinessType {
        // GPS
        const val GPS = 1

        // 拼接线(主板与副板)用
        const val SPLICING_SUB = 2

        // LORA通讯
        const val COMMUNICATION_LORA = 3

        // 485串口
        const val COMMUNICATION_485 = 4

        // 232串口
        const val COMMUNICATION_232 = 5

        // HDMI
        const val HDMI = 6
    }

    /**
     *  串口状态
     * */
    object Status {

        // 正常
        const val NORMAL = 1

        // 异常
        const val ABNORMAL = -1

        // 无效的fd
        const val INVALID_FD = -2
    }

    /**
     *  串口操作结果码
     * */
    object ResultCode {
        // 成功
        const val OK = 1
        // 失败
        const val FAILED = -1
        // 前一次已打开或已关闭
        const val FAILED_OPERATING = -2
        // fd无效
        const val FAILED_INVALID_FD = -3
    }
}
