/*
 * Per-port status queries, each narrowed to the receive cards in the given range.
 */
package nova.android.snmpcomponent.api;

import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;

public interface INovaSnmpReceiveCardStatusApi {

    long workStatus(final int portIndex, ReceiveCardRangeBean range);

    long psuStatus(final int portIndex, ReceiveCardRangeBean range);
}
