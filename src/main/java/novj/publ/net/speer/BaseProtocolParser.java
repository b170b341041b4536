/*
 * Feeds each raw chunk to the subclass's recvProc; when the subclass has a complete packet it
 * calls deliverResult, which passes the packet to the listener set through setResultListner and
 * drops it when no listener is set.
 */
package novj.publ.net.speer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseProtocolParser implements IProtocolParser {
	private final Logger mLogger = LoggerFactory.getLogger("BaseProtocolParser");
	public Logger getLogger() {
	    return mLogger;
	}
	
	private ParserResultListener mParserResultListener;

    @Override
    public void performs(byte[] buffer, int size) {
        // The count of consumed bytes returned by recvProc is discarded.
        recvProc(buffer, size);
    }
	
	@Override
	public void setResultListner(ParserResultListener listner) {
		this.mParserResultListener = listner;
	}
	
	protected abstract int recvProc(byte[] buffer, int size);
	
	public void deliverResult(byte[] buffer) {
		if(this.mParserResultListener != null) {
			this.mParserResultListener.onResult(buffer);
		}
	}
}
