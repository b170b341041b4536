/*
 * Registers a listener for Lora state changes under a command key by handing it to
 * LoraChangedDispatcher, which later calls it with the enable, mode and sync values; init does
 * nothing.
 */
package nova.android.loraservice.internal

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.api.ILoraChangedApi
import nova.android.loraservice.external.api.ILoraChangedListener

/**
 * Lora变化实现类
 */
class ILoraChangedImpl : ILoraChangedApi {

    private val logger = LoggerManager.getRunningLogger(ILoraChangedImpl::class.java.simpleName)

    override fun init(context: Context) {
    }

    override fun addLoraChangedListener(command: Short, listener: ILoraChangedListener) {
        logger.debug("addLoraChangedListener: command = $command")
        LoraChangedDispatcher.inject(command, listener)
    }
}
