/*
 * Gathers the trap, system, receive-card, controller, set-request and database interfaces into
 * one.
 */
package nova.android.snmpcomponent.api;

public interface INovaSnmpApi extends INovaSnmpTrapApi, INovaSnmpSystemApi, INovaSnmpReceiveCardStatusApi,
        INovaSnmpControllerApi, INovaSnmpSetRequestApi, ISnmpDbApi {

}
