/*
 * Runs a periodic cellular health check and escalates recovery while the mobile link stays down.
 * Each round skips out on Wi-Fi, Ethernet or an unknown module, then pings. On failure, a missing
 * module is power-cycled, and a missing SIM leads to a module reboot or power cycle. A present SIM
 * leads to an airplane-mode toggle instead. Counters and isExecuteReboot persist across rounds, so
 * repeated failures move from the airplane toggle to hard actions. A successful ping or any hard
 * action clears the counters.
 */
package nova.priv.terminal.syssetting.mobile

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlin.Pair

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.MobileLogger
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IMobileNetApi
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.netmangerservice.external.api.ISoftSimApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.NetworkUtil

class MobileNetRecover {

    /**
     * Cleared only when setAirplaneMode(false) succeeds, so the first-run airplane-off step
     * repeats each round until it works.
     */
    private var isFirstStart = true
    private var airplaneCount = 0
    private var mStateCount = 0
    /**
     * True means the next hard action reboots the module; false means it cycles module power.
     */
    private var isExecuteReboot: Boolean = true
    private val mLogger = MobileLogger(MobileNetRecover::class.java.simpleName)
    private val mContext: Context = BaseApplication.getAppContext().applicationContext

    lateinit var mMobileNet: IMobileNetApi

    lateinit var mISoftSimApi: ISoftSimApi

    lateinit var mobileModuleApi: MobileModuleApi

    lateinit var mNetCheck: INetCheckApi

    private var mRecoverTask: ScheduleTimerExecutor.AbstractFutureTask

    init {
        NRouter.getInstance().inject(this)
        mRecoverTask = object : ScheduleTimerExecutor.AbstractFutureTask("mobile_recover") {
            override fun execute() {
                perform()
            }
        }
    }

    fun startMobileRecover() {
        // First run after DELAY_TIME (10) minutes, then every PERIOD (5) minutes until
        // stopMobileRecover cancels this same task object.
        ScheduleTimerExecutor.scheduleWithFixedDelay(mRecoverTask, DELAY_TIME, PERIOD, TimeUnit.MINUTES)
    }

    fun stopMobileRecover() {
        ScheduleTimerExecutor.cancelTask(mRecoverTask)
    }

    private fun perform() {
        try {
            if (isFirstStart) {
                if (mMobileNet.setAirplaneMode(false)) {
                    log("/***********************初次启动，关闭飞行模式**********************/")
                    isFirstStart = false
                }
            }

            log("/***************开始检测******************/")

            //如果是有线或无线网络状态,无需检测移动网络
            if (NetworkUtil.isWifiOrEthernet(mContext)) {
                log("网络类型是有线或无线, 检测结束")
                return
            }

            log("网络类型不是有线或无线")
            if (null == mobileModuleApi.getCurrentModule()) {
                log("模块类型: 未知")
                return
            }

            log("模块类型: " + mobileModuleApi.getCurrentModule()?.name)

            if (ping()) {
                log("移动网络正常")
                resetParam()
                return
            }

            if (!mobileModuleApi.isMobileModuleExist()) {
                log("4G模块不存在, 执行断上电")
                mobileModuleApi.switchPowerModule()
                resetParam()
                return
            }

            log("4G模块存在")
            // A NovaException from the SIM check counts as a missing SIM, with its message kept
            // for the log. Other exceptions fall to the outer catch.
            val simCheck: Pair<Boolean, String> = try {
                mobileModuleApi.isSimCardExist()
            } catch (e: NovaException) {
                Pair(false, e.message ?: "")
            }

            log("SIM卡检测回复：" + simCheck.second)
            if (!simCheck.first) {
                log("SIM卡不存在, 执行如下操作")
                rebootOrSwitchPower()
                return
            }

            log("SIM卡存在")
            reConnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun log(content: String) {
        mLogger.info(content)
    }

    private fun ping(): Boolean {
        var isConnect = false
        // Up to MAX_PING_COUNT (5) attempts, stopping at the first success. The mobile IP is
        // logged either way.
        for (i in 0 until MAX_PING_COUNT) {
            isConnect = mNetCheck.ping()
            if (isConnect) {
                log("第 " + (i + 1) + " 次ping服务: ping成功!")
                break
            }
            log("第 " + (i + 1) + " 次ping服务: ping失败!")
        }
        log("节点IP: " + NetworkUtil.getMobileIpAddress())
        return isConnect
    }

    private fun rebootOrSwitchPower() {
        val mode = mISoftSimApi.getSimMode()
        val status = mISoftSimApi.serviceEnableStatus()
        // While the soft SIM service reports status 1 with mode below 2, action is deferred. For
        // example, calls at mStateCount 0, 1 and 2 return early, and the call at 3 goes ahead.
        if (1 == status && mode < 2) {
            if (mStateCount < 3) {
                mStateCount++
                log("rebootOrSwitchPower sim mode = $mode , delay .. ")
                return
            }
        }
        if (isExecuteReboot) {
            log("重启模块")
            mobileModuleApi.rebootMobileModule()
        } else {
            log("模块断上电")
            mobileModuleApi.switchPowerModule()
        }
        // Flipping here makes successive hard actions alternate: reboot, power cycle, reboot, and
        // so on.
        isExecuteReboot = !isExecuteReboot
        resetParam()
    }

    private fun reConnect() {
        log("开始重新连接...")
        // With MAX_AIRPLANE_COUNT at 1, the first failing round with a SIM toggles airplane mode,
        // and the next failing round escalates to rebootOrSwitchPower.
        if (airplaneCount < MAX_AIRPLANE_COUNT) {
            airplaneCount++
            log("-----第" + airplaneCount + "次开关飞行模式----")
            if (mMobileNet.setAirplaneMode(true)) {
                log("打开飞行模式: 成功")
                // Airplane mode is switched off again by a separate one-shot task 30 seconds
                // later. This round returns without waiting for it.
                ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
                    override fun execute() {
                        if (mMobileNet.setAirplaneMode(false)) {
                            log("关闭飞行模式: 成功")
                        } else {
                            log("关闭飞行模式: 失败")
                        }
                    }
                }, 30, TimeUnit.SECONDS)
            } else {
                log("打开飞行模式: 失败")
            }
        } else {
            rebootOrSwitchPower()
        }
    }

    private fun resetParam() {
        airplaneCount = 0
        mStateCount = 0
    }

    companion object {
        const val DELAY_TIME = 10L
        const val PERIOD = 5L
        const val MAX_PING_COUNT = 5
        const val MAX_AIRPLANE_COUNT = 1
    }
}
