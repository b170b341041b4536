package novj.platform.vxkit.common;

import novj.publ.net.IChannel;
import novj.publ.net.speer.LunaDataTransceiver;

/**
 * session封装
 */
public class SessionWrapper<T> {

    /** 通讯通道 */
    public LunaDataTransceiver transceiver;

    /** 通道封装 */
    public IChannel mIChannel;

    /** 额外数据 */
    public T tag;
}
