/*
 * Declares a provider that attaches an ISysSettingReceiver for an Int command and answers a given
 * ProcessMessage with a Short status code and an optional payload.
 */
package nova.android.messengerbusinesscomponent.external.api

import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver
import nova.android.messengercomponent.ProcessMessage
import nova.android.moduleapi.IProvider

interface ISysSettingHandler : IProvider {

    fun inject(receiver: ISysSettingReceiver, command: Int)

    fun response(context: ProcessMessage, statusCode: Short, response: Any?)
}
