/*
 * Runs the data channel service: init lets NRouter inject dependencies, start schedules a
 * DataChannelRetryTask that keeps trying to connect the channel, and stop cancels that task and
 * closes the channel. Starting needs an injector from setInjector; if none is set yet, start waits
 * and tries once more. The task's base URL comes from dataChannelInfo, which is stored as JSON in
 * sp.
 */
package nova.android.datachannelservice.internal.impl

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.datachannelservice.external.api.DataChannelServiceApi
import nova.android.datachannelservice.external.bean.DataChannelInfo
import nova.android.datachannelservice.external.contract.IDataChannelServiceInjector
import nova.android.datachannelservice.internal.contract.DataChannelManager
import nova.android.datachannelservice.internal.contract.DataChannelRetryTask
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

/**
 * 数据通道实现类
 */
class DataChannelServiceImpl : DataChannelServiceApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DataChannelServiceImpl")

    lateinit var sp: ISharedPreference

    private val keyDataChannelInfo = "dataChannelInfo"
    internal var mIDataChannelServiceInjector : IDataChannelServiceInjector? = null

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
        logger.info("injected")
    }

    @Synchronized
    override fun start(channel: Int) {
        if (mIDataChannelServiceInjector == null) {
            logger.info("mIDataChannelServiceInjector is null delay start")
            // Tries once more after DELAY_INIT_TIME (20 s). This coroutine runs outside the
            // @Synchronized lock, and if the injector is still null by then, startChannel only
            // logs.
            GlobalScope.launch {
                delay(DELAY_INIT_TIME)
                startChannel(channel)
            }
        } else {
            startChannel(channel)
        }
    }

    private fun startChannel(channel: Int) {
        mIDataChannelServiceInjector?.apply {
            // Because apply is inline, this return leaves startChannel itself. While either
            // binding exists, the channel is stopped and nothing is scheduled.
            if (mIDataChannelServiceInjector?.vnnoxIsBound() == true || mIDataChannelServiceInjector?.careIsBound() == true) {
                this@DataChannelServiceImpl.stop()
                logger.info("exist binding relationship , do not handle !")
                return
            }
        }
        mIDataChannelServiceInjector?.apply {
            if (retryTask == null) {
                // The task is built only once, so later calls reuse it with the channel and URL
                // from the first call.
                retryTask = DataChannelRetryTask(channel, dataChannelInfo.baseUrl)
            } else {
                logger.info("retryTask not is null ")
                // Cancels any pending run first, so the immediate schedule below replaces it
                // instead of adding a second run.
                ScheduleTimerExecutor.cancelTask(retryTask, true)
            }
            ScheduleTimerExecutor.schedule(retryTask, 0, TimeUnit.SECONDS)
        }?: run {
            logger.info("mIDataChannelServiceInjector is null")
        }
    }


    @Synchronized
    override fun stop() {
        ScheduleTimerExecutor.cancelTask(retryTask, true)
        DataChannelManager.stopDataChannel()
    }

    internal var retryTask: DataChannelRetryTask? = null
    override var dataChannelInfo: DataChannelInfo
        get() {
            val info = sp.getJsonBean(keyDataChannelInfo, DataChannelInfo::class.java)
            // When nothing has been stored, a built-in default base URL is used.
            return info ?: DataChannelInfo("https://wss-control.example/wss/control/V1/")
        }
        set(info) {
            sp.saveJsonBean(keyDataChannelInfo, info)
        }

    override fun setInjector(injector: IDataChannelServiceInjector?) {
        mIDataChannelServiceInjector = injector;
    }

    private val DELAY_INIT_TIME: Long = 20000
}
