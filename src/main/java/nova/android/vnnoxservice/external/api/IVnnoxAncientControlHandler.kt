/*
 * Defines the handler that ties legacy control command names to a VnnoxAncientControlReceiver,
 * with immediate commands and policy commands kept apart. The two StringDef annotations have
 * source retention, so they only guide lint checks on what each inject method receives and leave
 * nothing at runtime. Callers pass the constant values as plain strings.
 */
package nova.android.vnnoxservice.external.api

import androidx.annotation.StringDef
import nova.android.moduleapi.IProvider
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver

/**
 * 老版控制，变更此注解注意版本兼容
 */
interface IVnnoxAncientControlHandler : IProvider {

    /**
     * This is a lint-only check. An argument outside these constants gets a warning, not a runtime
     * failure.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(IMMEDIATELY_EMERGENCY_VPN_CONNECT,
            IMMEDIATELY_EMERGENCY_VPN_CLOSE,
            IMMEDIATELY_EMERGENCY_UPDATE,
            IMMEDIATELY_EMERGENCY_REBOOT,
            IMMEDIATELY_CONFIG,
            IMMEDIATELY_PROGRAM,
            IMMEDIATELY_SCREEN_SHOT,
            IMMEDIATELY_CLEAR_MEDIA,
            IMMEDIATELY_SET_TIME_ZONE,
            IMMEDIATELY_GET_TIME_ZONE,
            IMMEDIATELY_SCREEN_OPEN,
            IMMEDIATELY_SCREEN_CLOSE,
            IMMEDIATELY_SYNC_PLAY_OPEN,
            IMMEDIATELY_SYNC_PLAY_CLOSE,
    )
    annotation class ImmediatelyCommand

    /**
     * POLICY_UPDATE and POLICY_REBOOT hold the same strings as IMMEDIATELY_EMERGENCY_UPDATE and
     * IMMEDIATELY_EMERGENCY_REBOOT. The value alone cannot tell the two kinds apart; only the
     * method it is passed to can.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(POLICY_REBOOT,
            POLICY_UPDATE,
            POLICY_VIDEO_SOURCE_SWITCH,
            POLICY_SCREEN_POWER,
            POLICY_SYNC_PLAY,
    )
    annotation class PolicyCommand

    /**
     * Pairs impl with one immediate command name. The annotation only warns, so any String still
     * compiles.
     */
    fun injectImmediateCommand(impl: VnnoxAncientControlReceiver, @ImmediatelyCommand immediatelyCommand: String)
    /**
     * Does the same pairing for a policy command name, which is checked against the PolicyCommand
     * set.
     */
    fun injectPolicyCommand(impl: VnnoxAncientControlReceiver, @PolicyCommand policyCommand: String)

    /**
     * The values mix naming styles, for example isConfRefresh, screenshot and VPN_CONNECT, so each
     * one must be kept exactly as written. Renaming a value changes the string that callers pass
     * through the annotated parameters.
     */
    companion object {
        /**
         * 连接VPN
         */
        const val IMMEDIATELY_EMERGENCY_VPN_CONNECT = "VPN_CONNECT"

        /**
         * 关闭VPN
         */
        const val IMMEDIATELY_EMERGENCY_VPN_CLOSE = "VPN_CLOSE"

        /**
         * 检查升级
         */
        const val IMMEDIATELY_EMERGENCY_UPDATE = "UPDATE"

        /**
         * 重启机器
         */
        const val IMMEDIATELY_EMERGENCY_REBOOT = "REBOOT"

        /**
         * 更新配置
         */
        const val IMMEDIATELY_CONFIG = "isConfRefresh"

        /**
         * 通知播放盒更新节目列表
         */
        const val IMMEDIATELY_PROGRAM = "isPlanRefresh"

        /**
         * 通知播放盒截屏
         */
        const val IMMEDIATELY_SCREEN_SHOT = "screenshot"

        /**
         * 清理播放器媒體资源文件
         */
        const val IMMEDIATELY_CLEAR_MEDIA = "CLEAR_MEDIA"

        /**
         * 设置系统时区
         */
        const val IMMEDIATELY_SET_TIME_ZONE = "setTimeZone"

        /**
         * 获取系统时区
         */
        const val IMMEDIATELY_GET_TIME_ZONE = "getTimeZone"

        /**
         * 切换到内置源
         */
        const val IMMEDIATELY_VIDEO_SOURCE_INTERNAL = "INTERNAL_VIDEO_SOURCE"
        /**
         * 切换到外接源
         */
        const val IMMEDIATELY_VIDEO_SOURCE_EXTERNAL = "EXTERNAL_VIDEO_SOURCE"

        /**
         * 亮屏
         */
        const val IMMEDIATELY_SCREEN_OPEN = "OPEN_SCREEN"
        /**
         * 息屏
         */
        const val IMMEDIATELY_SCREEN_CLOSE = "CLOSE_SCREEN"

        /**
         * 打开同步播放
         */
        const val IMMEDIATELY_SYNC_PLAY_OPEN = "OPEN_SYNC_PLAY"
        /**
         * 关闭同步播放
         */
        const val IMMEDIATELY_SYNC_PLAY_CLOSE = "CLOSE_SYNC_PLAY"



        /**
         * 升级策略
         */
        const val POLICY_UPDATE = "UPDATE"

        /**
         * 重启策略
         */
        const val POLICY_REBOOT = "REBOOT"

        /**
         * 视频源策略
         */
        const val POLICY_VIDEO_SOURCE_SWITCH = "VIDEO_SOURCE_SWITCH"

        /**
         * 屏幕开关策略
         */
        const val POLICY_SCREEN_POWER = "SCREENPOWER"

        /**
         * 同步播放策略
         */
        const val POLICY_SYNC_PLAY = "SYNC_PLAY"
    }
}
