/*
 * Declares one method that turns a TP request packet into its response packet synchronously.
 */
package nova.android.hwprocessorcomponent.internal.contract;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;

public interface ITpProcessor {

    /**
     * 同步处理底层传入的tp请求
     */
    public TPResponsePacket processSync(TPRequestPacket requestPacket);

}
