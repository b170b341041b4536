/*
 * Wraps a connected Socket as an IChannel with blocking stream reads and writes. mConnected turns
 * false when close runs or when any read or write throws an IOException. After that, read and
 * write return the same negative sentinel without touching the socket.
 */
package novj.publ.net.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidParameterException;

import novj.publ.net.IChannel;
import novj.publ.net.IChannelReceiveListener;

public class TcpSession implements IChannel {

	protected static final String TAG = TcpSession.class.getSimpleName();
	private final Socket mSocket;
	private boolean mConnected = false;
	
	public TcpSession(Socket socket) throws InvalidParameterException{
		// Only a non-null, connected socket is accepted, so mSocket is never null after
		// construction.
		if (socket == null || !(socket.isConnected())) throw new InvalidParameterException("passed in params invalid");
		mSocket = socket;
		mConnected = true;
	}
	
	public String getRemoteIpAddress() {
		InetSocketAddress socketAddress = (InetSocketAddress)mSocket.getRemoteSocketAddress();
		String ipAddress = null; 
		if (socketAddress != null) ipAddress =  socketAddress.getAddress().getHostAddress();
		return ipAddress;
	}
	
	@Override
	public int open()  {
		return 0;
	}
	
	@Override
	public int close() {
		int state = -2147483647;
		if (mSocket != null && (mConnected || !mSocket.isClosed())) {
			try {
				mSocket.close();
				// Returns 0 only on the first close of a live session. A later call, or one after
				// an I/O failure, still closes the socket but returns the sentinel.
				if (mConnected) state = 0; 
				mConnected = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	@Override
	public int read(byte[] buffer, int offset, int size) {
		int state = -2147483647;
		if (mConnected){
			try {
				// Passes through the stream's result: the number of bytes read, or -1 at end of
				// stream.
				state = mSocket.getInputStream().read(buffer, offset, size);
			} catch (IOException e) {
				mConnected = false;
				e.printStackTrace();
			}
		}
		return state;
	}

	@Override
	public int write(byte[] buffer, int offset, int size) {
		int state = -2147483647;
		if (mConnected){
			try {
				mSocket.getOutputStream().write(buffer, offset, size);
				// The stream writes every byte or throws, so success always reports the full size.
				state = size;
			} catch (IOException e) {
				mConnected = false;
				e.printStackTrace();
			}
		}
		return state;
	}

	@Override
	public void setOnChannelReceiveListener(IChannelReceiveListener listener) {
		
	}

	@Override
	public void closeOutputStream() {
		if (mSocket != null){
			try {
				// Half-closes the connection: the peer sees end of stream, and reads here still
				// work.
				mSocket.shutdownOutput(); //保持输入流畅通
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
