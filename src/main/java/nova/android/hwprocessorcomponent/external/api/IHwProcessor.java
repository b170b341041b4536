/*
 * Provider interface that takes a TP request packet and returns its response packet synchronously.
 */
package nova.android.hwprocessorcomponent.external.api;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.moduleapi.IProvider;

public interface IHwProcessor extends IProvider {
    TPResponsePacket processSyncWidthTP(TPRequestPacket request);
}
