/*
 * A pending entry for IoTRequestManager: the target Type for converting the response, the listener
 * to notify, and an optional timeout task. disposed is volatile, so a flag set on one thread is
 * seen by others.
 */
package nova.android.cloudcomponent.internal.command

import java.lang.reflect.Type

import nova.android.commonlibrary.ResultListener
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class WebSocketRequest {
    var type: Type
    var listener: ResultListener<*>
    var task: ScheduleTimerExecutor.AbstractFutureTask?
    @Volatile var disposed = false
    constructor(type: Type, task: ScheduleTimerExecutor.AbstractFutureTask,listener: ResultListener<*>) {
        this.type = type
        this.task = task
        this.listener = listener
    }
    /**
     * Builds an entry with no timeout task, leaving task null.
     */
    constructor(type: Type, listener: ResultListener<*>) {
        this.type = type
        this.listener = listener
        this.task = null
    }
}
