/*
 * Accepts TCP clients on one port, optionally wrapping each in server-side TLS, and hands each as
 * a TcpSession to the overridable onAccepted hook. start binds the server socket and runs an
 * accept loop on its own thread. close ends that loop by closing the socket, which makes accept
 * throw. The thread then clears mIsListening and notifies mListenLock, and close waits on that
 * lock for up to two seconds. TLS material comes from a keystore file set through setKey, which
 * must be called before clients arrive.
 */
package novj.publ.net.tcp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import nova.android.toolscomponent.NetworkUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TcpListener {

	protected final String TAG = TcpListener.class.getSimpleName();
	
	/**
	 * When null or not a valid IP literal, start binds on all local addresses instead.
	 */
	private String mListenIpAddress;
	private int mListenPort;
	private ServerSocket mServerSocket = null;
	private Thread mListenThread = null;
	
	private boolean mIsListening = false;
	private boolean mIsStarted = false;
	/**
	 * Monitor shared by close and the accept thread. Only the accept thread sets mIsListening
	 * false and notifies, and it does so inside this monitor.
	 */
	private Object mListenLock = new Object();
	
	private final Logger mLogger = LoggerFactory.getLogger(TAG);
	private String mKeyPath;
	private boolean isTls = false;//确认是否使用加密（https）
	
	public TcpListener(int port, boolean isTls) {
		this(null, port, isTls);
	}
	
	public TcpListener(String ipaddr, int port, boolean isTls) {
		mListenIpAddress = ipaddr;
		mListenPort = port;
		this.isTls = isTls;
	}
	
	/**
	 * 设置ssl证书文件的路径
	 * @param path
	 */
	public void setKey(String path) {
		// Read on every accepted connection, so a change takes effect for the next client.
		mKeyPath = path;
	}
	
	/**
	 * Called on the accept thread, so a slow override delays accepting the next client.
	 */
	protected void onAccepted(TcpSession controlSession) {
		// to be overrided
	}

	/**
	 * 初始化serversocket，连接Socketserver建立服务端会话
	 * @throws IOException
	 * @throws IllegalThreadStateException
	 */
	public void start() throws IOException,  IllegalThreadStateException {
		// A second start does not open another socket or thread.
		if (mIsStarted) return;
		if (mListenIpAddress != null && NetworkUtil.isIpAddress(mListenIpAddress)) {//若提供的ip地址合法正确
			mServerSocket = new ServerSocket(mListenPort, 10, InetAddress.getByName(mListenIpAddress));
		} else {
			mServerSocket = new ServerSocket(mListenPort, 10);
		}
		mListenThread = new Thread(mRunnable); // 捕获连接请求并建立回话
		mListenThread.start();
		mIsStarted = true;
	}
	
	public void close() {
		if (mServerSocket != null) {
			try {
				// Closing makes the blocked accept throw, which sends the thread to its finally
				// block.
				mServerSocket.close(); // 关闭后由线程得到异常信息后,报notify并跳出，故应该等待其报notify,下面的代码块
			} catch (Exception e) {
				mLogger.info(e.getMessage());
			} finally {
				synchronized (mListenLock) { //不能使用线程互斥锁，有无法得到锁的可能
					// Waits only if the thread is still in its loop. The two-second limit keeps
					// close from hanging if the notify never comes.
					if (mIsListening) try {
						mListenLock.wait(2 * 1000); // 最长持锁2s
					} catch (InterruptedException e) {
						mLogger.error(e.getMessage());
					}
				}
			}
		}
	}
	
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Set before the loop so that a close arriving after this point waits for the
				// thread to finish.
				mIsListening = true;
				mLogger.info("start listen on:" + (mListenIpAddress + ":" + mListenPort));
				while(true) { // loop
					Socket client = mServerSocket.accept(); //建立连接,获取通信套接字。函数调用后阻塞 
					InetSocketAddress socketAddress = (InetSocketAddress)client.getRemoteSocketAddress(); // 获取客户端ip和port
					String clientAddress = socketAddress.getAddress().getHostAddress();
					// Each connection builds a fresh SSLContext, which reloads the keystore file
					// every time.
					if (isTls) {
						try {
						SSLContext sslContext = getSSLContext();
						if (sslContext != null) {
							SSLSocketFactory factory = sslContext.getSocketFactory();
							// Wraps the already connected plain socket rather than opening a new
							// one. The final true makes closing the SSL socket also close the
							// underlying one.
							SSLSocket sslSocket = (SSLSocket) factory.createSocket(client, 
									client.getInetAddress().getHostAddress(), client.getPort(), true);
							// The accepted side acts as the TLS server during the handshake.
							sslSocket.setUseClientMode(false);							
							client = sslSocket; 
							client.setKeepAlive(true); // set detect peer and free up losed connection
						} else {
							mLogger.error("sslContext is null, mKeyPath = {}", mKeyPath);
							try {
								client.close();
							} catch (IOException e) {
								mLogger.info(e.getMessage());
							}
							// Without key material the client is dropped, but the listener keeps
							// accepting.
							continue;
						}
						} catch (Exception e) {
							mLogger.info(e.getMessage());
							try {
								client.close();
							} catch (IOException e1) {
								mLogger.info(e1.getMessage());
							}
							// Any failure in TLS setup drops only this client; the loop goes on.
							continue;
						}
					} else {
						client.setKeepAlive(true); // set detect peer and free up losed connection
					}
					
					// The TcpSession constructor throws if the socket is no longer connected. That
					// falls to the outer catch and ends the whole loop.
					TcpSession controlSession = new TcpSession(client); //创建一个会话
					onAccepted(controlSession);
				}
			} catch (IOException e) { // when it is called socket.close()
				mLogger.info(e.getMessage());
			} catch (IndexOutOfBoundsException e) {
				mLogger.info(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				mLogger.info(e.getMessage());
			} finally {
				// Runs on every exit path, so a waiting close is always released.
				synchronized (mListenLock) {
					mIsListening = false;
					mListenLock.notify();
				}
			}
		}};
		
		private SSLContext getSSLContext() throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException, UnrecoverableKeyException {
			// ssl context
			SSLContext sslContext = null;
			KeyStore serverKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        // Returns null when no path is set or the file is missing. The accept loop treats null
	        // as a reason to reject the client.
	        if (!StringUtil.isEmpty(mKeyPath) && new File(mKeyPath).exists()) {
	            try (FileInputStream keyInput = new FileInputStream(new File(mKeyPath))) {
	                serverKeyStore.load(keyInput, "KEYSTORE_PASSWORD".toCharArray());
	            }
	            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
	            keyManagerFactory.init(serverKeyStore, "KEYSTORE_PASSWORD".toCharArray());

	            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	            // The same keystore supplies both this side's key and the certificates it trusts.
	            trustManagerFactory.init(serverKeyStore);

	            sslContext = SSLContext.getInstance("TLS");

	            try {
					// If init throws, the error is only printed and the uninitialized context is
					// still returned.
					sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
	        }
	        return sslContext;
		}
}
