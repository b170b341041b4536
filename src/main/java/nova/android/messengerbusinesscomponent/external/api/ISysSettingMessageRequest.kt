/*
 * An IMessageRequest subtype that adds no members of its own.
 */
package nova.android.messengerbusinesscomponent.external.api

import nova.android.messengerbusinesscomponent.external.contract.IMessageRequest

interface ISysSettingMessageRequest : IMessageRequest {

}
