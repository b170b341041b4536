/*
 * Wraps an Android local socket as an IChannel. The constructor only records the address. open()
 * creates and connects the socket, read() and write() pass bytes through its streams, and close()
 * releases it so that open() can be called again. Failures come back as negative int results
 * rather than as exceptions.
 */
package nova.publ.net.lsocket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;

import novj.publ.net.IChannel;
import novj.publ.net.IChannelReceiveListener;

public class LocalClient implements IChannel {
	protected final static String TAG = LocalClient.class.getSimpleName();
	private LocalSocket mLSocket;
	private LocalSocketAddress mLocalSocketAddress;
	
	public LocalClient( String address ){
		mLocalSocketAddress = new LocalSocketAddress( address );
	}
	
	@Override
	public int open() {
		// Stays -2147483647 when a socket already exists, so calling open() a second time without
		// close() changes nothing.
		int ret = -2147483647;
		if( mLSocket == null ) {
			mLSocket = new LocalSocket();
			try {
				mLSocket.connect( mLocalSocketAddress );
				ret = 0;
				// After this, each read blocks for at most 90 * 1000 = 90000 ms.
				mLSocket.setSoTimeout( 90 * 1000 );
			} catch ( IOException e ) {
				ret = -2147483643;
			}
		}
		return ret;
	}

	@Override
	public int close() {
		if( mLSocket != null ) {
			try {
				mLSocket.close();
				// Clearing the reference lets a later open() build a fresh socket; if close()
				// throws, the reference is kept and -2147483647 is returned.
				mLSocket = null;
				return 0;
			} catch (IOException e) {
				// NOP
			}
		}
		return -2147483647;
	}

	@Override
	public void closeOutputStream() {
		if( mLSocket != null ) {
			try {
				mLSocket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
	public String getRemoteIpAddress() {
		return null;
	}

	@Override
	public int read( byte[] data, int offset, int count ) {
		if( mLSocket != null ) {
			try {
				// Returns the stream's byte count, or -1 at end of stream; -2147483647 means there
				// is no socket or an IOException was thrown.
				return mLSocket.getInputStream().read( data, offset, count );
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -2147483647;
	}

	@Override
	public int write( byte[] data, int offset, int count ) {
		if( mLSocket != null ) {
			try {
				mLSocket.getOutputStream().write( data, offset, count );
				// OutputStream.write either sends all count bytes or throws, so count is reported
				// as written.
				return count;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -2147483647;
	}

	@Override
	public void setOnChannelReceiveListener(
			IChannelReceiveListener channelReceiveListener) {
		
	}

}
