/*
 * Contract: send one packet and get a Result holding an R or an E, bounded by outTime.
 */
package novj.platform.vxkit.monitor.beta.adpater;

import novj.platform.vxkit.common.result.Result;

public interface IProtocolAdapter<T, R, E> {
    Result<R, E> syncRequest(T packet, long outTime);
}
