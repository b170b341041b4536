/*
 * Adapts a ProcessMessage to the dispatcher's IRequest<Int>. The command is read from the message
 * on each access, and the identifier is "sequence(command)": sequence 7 with command 12 gives
 * "7(12)". timeOutTask starts as null.
 */
package nova.priv.terminal.syssetting

import nova.android.dispatchcomponent.IRequest
import nova.android.messengercomponent.ProcessMessage
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class SysSettingRequest(val context: ProcessMessage, override var timeOutTask: ScheduleTimerExecutor
.AbstractFutureTask? = null)
    : IRequest<Int> {
    override val command: Int get() {
        return context.command()
    }

    override val identifier: String get() {
        return "${context.sequence()}(${context.command()})"
    }
}
