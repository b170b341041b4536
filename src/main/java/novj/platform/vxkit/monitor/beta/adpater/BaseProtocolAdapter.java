/*
 * Implements syncRequest by passing the packet and timeout straight to sendSync and returning its
 * result unchanged, so subclasses supply only sendSync.
 */
package novj.platform.vxkit.monitor.beta.adpater;

import novj.platform.vxkit.common.result.Result;

public abstract class BaseProtocolAdapter<T, R, E> implements IProtocolAdapter<T, R, E> {
    
    @Override
    public Result<R, E> syncRequest(T packet, long outTime)  {
        Result<R, E> backResult = sendSync(packet, outTime);
        return backResult;
    }
    
    public abstract Result<R, E> sendSync(T packet, long outTime);
}
