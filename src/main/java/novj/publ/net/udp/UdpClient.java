/*
 * Listens for UDP datagrams on one port, optionally bound to one local address, on a background
 * thread, and sends through that same socket. start() opens the socket, makes one reusable receive
 * packet and launches the receive loop. The loop hands each datagram first to the overridable
 * onReceived hook and then to the listener, if one is set. close() shuts the socket, which makes
 * the blocking receive throw and ends the loop. The loop's exit clears mIsListened and notifies
 * mListenLock, and close() waits on that lock for up to two seconds.
 */
package novj.publ.net.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdpClient {
    /**
     * Created by start() and used both for receiving and by send(), so send() works only after a
     * successful start().
     */
    private DatagramSocket dsMonitor = null;
    /**
     * One packet and buffer serve every receive, so each datagram overwrites the last; hooks and
     * listeners must copy any bytes they keep before returning.
     */
    private DatagramPacket dpRcv = null;
    private Thread thread = null;
    /**
     * True while the receive loop runs; close() waits for the loop only when this is set.
     */
    private boolean mIsListened = false;
    /**
     * Stays true once start() succeeds, so later start() calls return true without opening another
     * socket.
     */
    private boolean mIsStarted = false;
    private int mListenPort;

    private int mRcvBufferSize;
    /**
     * Monitor shared by the receive thread's exit path and close().
     */
    private Object mListenLock = new Object();
    private final Logger mLogger = LoggerFactory.getLogger("UdpClient");

    private OnPacketReceivedListener mOnPacketReceivedListener;
    private String mListenIpAddress;

    public interface OnPacketReceivedListener {
        void onReceived(DatagramSocket ds, DatagramPacket dpRcv);

        void onError(int errorCode, String errorMessage);
    }

    public UdpClient(String ipAddress, int listenPort, int rcvBufferSize) {
        mListenIpAddress = ipAddress;
        mListenPort = listenPort;
        mRcvBufferSize = rcvBufferSize;
    }

    /**
     * Runs on the receive thread for each datagram, before the listener; subclasses override it to
     * parse packets.
     */
    protected void onReceived(DatagramSocket ds, DatagramPacket dpRcv) {

    }

    private final Runnable RecvRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                mIsListened = true;

                mLogger.info("Start listen port:" + mListenPort + ":" + mListenIpAddress);

                // The loop only ends through an exception, normally the SocketException raised
                // when close() shuts the socket.
                while (true) {
                    // Blocks until a datagram arrives; getLength() on the packet then gives its
                    // size.
                    dsMonitor.receive(dpRcv);
                    onReceived(dsMonitor, dpRcv);
                    if (mOnPacketReceivedListener != null) {
                        mOnPacketReceivedListener.onReceived(dsMonitor, dpRcv);
                    }
                }
            } catch (SocketException e) {
                mLogger.info("Socket:" + e.getLocalizedMessage());
                if (mOnPacketReceivedListener != null) {
                    mOnPacketReceivedListener.onError(-2147483647, "Socket:" + e.getLocalizedMessage());
                }
            } catch (IOException e) {
                mLogger.info("IO:" + e.getLocalizedMessage());
                if (mOnPacketReceivedListener != null) {
                    mOnPacketReceivedListener.onError(-2147483647, "IO:" + e.getLocalizedMessage());
                }
            } finally {
                // wake up close() waiting for the receive loop to end
                synchronized (mListenLock) {
                    // This onError runs on every exit, so an IOException reaches the listener
                    // twice: once from its catch and once here.
                    mIsListened = false;
                    mListenLock.notify();
                    if (mOnPacketReceivedListener != null) {
                        mOnPacketReceivedListener.onError(-2147483647, "UDP Exception occurred");
                    }
                }
            }

            mLogger.info("UdpClient quit");
        }
    };

    /**
     * Binds to the wildcard address when no IP was given; on a bind failure or an unresolvable IP
     * it logs and returns false, leaving no thread running.
     */
    public boolean start() {
        if (!mIsStarted) {
            try {
                // The buffer size caps the payload; a longer datagram is cut to this size.
                byte[] buf = new byte[mRcvBufferSize];
                if (mListenIpAddress != null) {
                    InetAddress inetAddress = InetAddress.getByName(mListenIpAddress);
                    dsMonitor = new DatagramSocket(mListenPort, inetAddress);
                } else {
                    dsMonitor = new DatagramSocket(mListenPort);
                }
                dpRcv = new DatagramPacket(buf, buf.length);
                thread = new Thread(RecvRunnable);
                thread.start();

                // Set only after the thread starts, so any failure above keeps the result false.
                mIsStarted = true;
            } catch (SocketException e) {
                mLogger.error("UdpClient start failed:" + e);
            } catch (UnknownHostException e) {
                mLogger.error("UdpClient start UnknownHostException:" + e);
                e.printStackTrace();
            }
        }
        return mIsStarted;
    }

    /**
     * Closes the socket, then waits up to 2000 ms for the receive loop to signal its exit; if the
     * loop has already ended, it returns at once.
     */
    public void close() {
        try {
            if (dsMonitor != null)
                dsMonitor.close();
        } catch (Exception e) {
            mLogger.error(e.getMessage());
        } finally {
            synchronized (mListenLock) {
                if (mIsListened) {
                    try {
                        // wait releases mListenLock, so the loop's finally block can take it and
                        // call notify.
                        mListenLock.wait(2000);
                    } catch (InterruptedException e) {
                        mLogger.error(e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * Sends from the listening socket, so the peer sees the listen port as the source; remoteIP is
     * resolved on each call, and a lookup failure surfaces as an IOException.
     */
    public void send(byte[] buffer, int offset, int count, String remoteIP, int remotePort) throws IOException {
        DatagramPacket dpSend = new DatagramPacket(buffer, offset, count);
        dpSend.setPort(remotePort);
        dpSend.setAddress(InetAddress.getByName(remoteIP));
        dsMonitor.send(dpSend);
    }
}
