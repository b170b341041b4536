/*
 * Sends one request packet through the injected hardware processor on a pool thread, and blocks
 * the caller until the reply arrives or the timeout passes. The worker and the caller hand the
 * reply over through a ValueBean and meet on a private lock. A reply is returned only if one
 * arrived, its ack is zero and its checksum is valid; every other outcome throws.
 */
package nova.android.hardwarelibrary.internal.adpater;

import nova.android.commonlibrary.bean.ValueBean;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.moduleapi.NRouter;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import nova.android.threadpoolcomponent.DefaultPoolExecutor;

public class TPProtocolAdapter implements IProtocolAdapter<TPRequestPacket, TPResponsePacket> {
    private Object lock = new Object();

    public IHwProcessor mHwProcessor;
    /**
     * NRouter injection must set mHwProcessor here, because the worker thread calls it directly.
     */
    public TPProtocolAdapter(){
        //自动装配
        NRouter.getInstance().inject(this);
    }

    @Override
    public TPResponsePacket syncRequest(final TPRequestPacket data, long outTime) throws NovaThirdProtocolRequestException {
        final ValueBean<TPResponsePacket> response = new ValueBean<>();
        DefaultPoolExecutor.getInstance().execute(new AbstractNamedRunnable("hw_processor") {
            @Override
            public void execute() {
                TPResponsePacket trp = mHwProcessor.processSyncWidthTP(data);
                response.setValue(trp);
                //通知获取数据完成
                synchronized (lock) {
                    lock.notify();
                }
            }
        });
        //等待结果
        try {
            synchronized (lock) {
                // The null check runs while holding the lock, and the worker's notify needs the
                // same lock. So a reply that arrives before the wait skips the wait, and a later
                // reply cannot notify before the wait has begun.
                if (response.getValue() == null) {
                    // outTime is in milliseconds; a value of 0 waits with no limit, as
                    // Object.wait(0) does.
                    lock.wait(outTime);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and falls through to the same null check.
            e.printStackTrace();
        }

        // A null reply from the processor ends here too, and it is reported as a timeout.
        if (response.getValue() == null){
            throw  new NovaThirdProtocolRequestException("third protocol request time out");
        }
        //检查响应包的校验是否通过
        TPResponsePacket responsePacket = response.getValue();
        if (responsePacket.getAck() != 0 || !responsePacket.isCheckSumValid())
            throw new
                    NovaThirdProtocolRequestException("visit hardware failed or check sum failed, " +
                    "ack = " + (int) responsePacket.getAck());
        return response.getValue();
    }
}
