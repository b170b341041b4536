/*
 * Serves TP requests by choosing a processor at init time and forwarding packets to it. init first
 * has the router inject mSystemKernelInfo, then uses the product name to pick Tcc70TpProcessor or
 * the general TpProcessor. init must run before processSyncWidthTP, since mTpProcessor is set only
 * there.
 */
package nova.android.hwprocessorcomponent.internal.impl;

import android.content.Context;

import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.contract.ITpProcessor;
import nova.android.hwprocessorcomponent.internal.contract.TpProcessor;
import nova.android.hwprocessorcomponent.internal.tcc70.Tcc70TpProcessor;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class HwProcessorImpl implements IHwProcessor {

    private ITpProcessor mTpProcessor;
    /**
     * Public so the generated injector can assign it.
     */
    public ISystemKernelInfoApi mSystemKernelInfo;

    public HwProcessorImpl() {
    }

    @Override
    public void init(Context context) {
        NRouter.getInstance().inject(this);
        // Comparing from the enum constant's side means a null product name selects TpProcessor
        // instead of throwing.
        if (DeviceType.TCC70.getDevice().equals(mSystemKernelInfo.getProductName())) {
            mTpProcessor = new Tcc70TpProcessor();
        } else {
            mTpProcessor = new TpProcessor();
        }
    }

    @Override
    public TPResponsePacket processSyncWidthTP(TPRequestPacket tpRequestPacket) {
        //只有目的地址为0或-1的包才交给处理器处理
        if (tpRequestPacket.getDesAddress() != 0 && tpRequestPacket.getDesAddress() != -1) {
            // Packets for other addresses get status byte 1 without reaching the processor; a read
            // (code 0) still gets a zero buffer sized to its data length.
            if (tpRequestPacket.getCode() != 0) {
                return tpRequestPacket.makeResponsePacket(null, (byte) 1);
            } else {
                //read 是根据数据长度读取数据的
                return tpRequestPacket.makeResponsePacket(new byte[tpRequestPacket.getDataLen()],
                        (byte) 1);
            }
        }
        return mTpProcessor.processSync(tpRequestPacket);
    }
}
