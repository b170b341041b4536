/*
 * Specializes the listener so that each accepted TcpSession becomes a WiseDataTransceiver made by
 * the subclass factory. That transceiver goes first to the onSessionAccepted hook, then to the
 * optional external listener. All of this runs on the accept thread.
 */
package novj.publ.net.tcp;

import novj.publ.net.speer.WiseDataTransceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TcpSessionListener extends TcpListener {

	private final Logger mLogger = LoggerFactory.getLogger("TcpSessionListener");
	private OnSessionAcceptedListener mOnSessionAcceptedListener;
	/**
	 * @param port
	 * @param isTls 
	 */
	public TcpSessionListener(int port, boolean isTls) {
		super(port, isTls);
	}

	@Override
	protected void onAccepted(TcpSession controlSession) {
		mLogger.info("Accepted:" + controlSession.getRemoteIpAddress());
		WiseDataTransceiver dataTrans = newWiseDataTransceiver(controlSession);
		onSessionAccepted(dataTrans);
		// The subclass hook always sees the transceiver before the external listener does. The
		// listener is read at call time, so setting it later affects only later connections.
		if (mOnSessionAcceptedListener != null) mOnSessionAcceptedListener.onAccepted(dataTrans);
	}
	
	public abstract WiseDataTransceiver newWiseDataTransceiver(TcpSession controlSession);
	
	protected void onSessionAccepted(final WiseDataTransceiver dataTransceiver) {
		//  to be overrided
	}
	
	public void setOnSessionAcceptedListener(OnSessionAcceptedListener listener) {
		mOnSessionAcceptedListener = listener;
	}
	
	public static interface OnSessionAcceptedListener {
		void onAccepted(final WiseDataTransceiver dataTransceiver);
	}

}
