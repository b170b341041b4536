/*
 * Accepts TCP sessions on the given port, optionally over TLS, and wraps each accepted TcpSession
 * in a new NetworkSession that shares this listener's Context.
 */
package nova.priv.terminal.syssetting.net;

import android.content.Context;

import novj.publ.net.speer.WiseDataTransceiver;
import novj.publ.net.tcp.TcpSession;
import novj.publ.net.tcp.TcpSessionListener;

/**
 * 网络会话监听者.
 */
public class NetworkSessionListener extends TcpSessionListener {
	
	private Context mContext;

	public NetworkSessionListener(Context context, int port, boolean isEnableTls) {
		super(port, isEnableTls);
		mContext = context;
	}

	/**
	 * 获得一个新连接类型的实例.
	 */
	@Override
	public  WiseDataTransceiver newWiseDataTransceiver(TcpSession tcpSession) {
		return new NetworkSession(mContext, tcpSession);
	}

}
