/*
 * Thin facade over LoraControllerManager for registering and looking up business receivers by what
 * code; a second registration for the same code is logged and ignored, keeping the first.
 */
package nova.android.loraservice.internal

import android.content.Context
import nova.android.loraservice.external.api.ILoraBusinessReceiver
import nova.android.loraservice.external.api.ILoraControllerInject

/**
 * lora数据接收器注入信息实现类
 */
class LoraControllerInjectImpl : ILoraControllerInject {
    override fun inject(what: Short, controller: ILoraBusinessReceiver) {
        LoraControllerManager.inject(what, controller)
    }

    override fun get(what: Short): ILoraBusinessReceiver? {
        return LoraControllerManager.get(what)
    }

    override fun init(context: Context) {
    }
}
