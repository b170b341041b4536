package nova.android.hwprocessorcomponent.internal.adapter;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;

/**
 * Serves the register reads (r) and writes (w) of one kind of card and answers each with its
 * reply frame.
 */
public interface ITpAdapter {
    TPResponsePacket r(TPRequestPacket requestPacket);

    TPResponsePacket w(TPRequestPacket requestPacket);

    /**
     * By default an adapter holds nothing to free.
     */
    default void release() {
    }
}
