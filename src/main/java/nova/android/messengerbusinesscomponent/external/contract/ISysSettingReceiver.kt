/*
 * A callback contract with one method that is handed a ProcessMessage.
 */
package nova.android.messengerbusinesscomponent.external.contract

import nova.android.messengercomponent.ProcessMessage

interface ISysSettingReceiver {

    fun onReceived(context: ProcessMessage)

}
