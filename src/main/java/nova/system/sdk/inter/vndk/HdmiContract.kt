package nova.system.sdk.inter.vndk

/**
 *  HDMI 相关接口的常量
 * */
object HdmiContract {

    /**
     *  HDMI视频帧源
     * */
    object VideoSource {
        //内部
        const val INTERNAL = 0
        // 外部
        const val EXTERNAL = 1
    }

    /**
     * 当前HDMI 是否插入校验获取状态
     */
    object StateHDMIConnect {
        //无状态
        const val STATE_NOT_CONNECT = 0

        //有状态
        const val STATE_CONNECT = 1

        //获取失败
        const val STATE_GET_FAILED = -1
    }

    /**
     * HDMI模式
     * */
    object DisplayMode {
        // GOOGLE模式
        const val MODE_GOOGLE = 0

        // RK模式
        const val MODE_RK = 1
    }

    /**
     * HDMI输出模块
     * */
    object OutModule{
        // HDMI模块
        const val HDMI = 0
        // DVI模块
        const val DVI = 1
    }
}
