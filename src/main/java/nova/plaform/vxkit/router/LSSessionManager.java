/*
 * Keeps one retrying connect-then-login cycle per transceiver address on a RouterSessionManager
 * and reports each stage to a RouterListener. connect() stores a wrapper keyed by address and
 * schedules a ConnectingRouterTask that repeats every 5000 ms. onConnected cancels that task and
 * schedules a LoginRouterTask that repeats every 5000 ms, starting after 1000 ms, until login
 * returns true. onDisconnected drops the wrapper, cancels both tasks and calls connect() again
 * after 2000 ms with the same listener. The wrapper map is the state shared by caller threads,
 * executor tasks and router callbacks.
 */
package nova.plaform.vxkit.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import nova.publ.net.lsocket.LocalClient;

import novj.platform.vxkit.crouter.RouterSessionManager;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.NamedThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor registers this object as all three listeners, so every router event for any
 * address arrives here.
 */
public class LSSessionManager implements RouterSessionManager.ConnectedListener,
		RouterSessionManager.DisconnectedListener, RouterSessionManager.ErrorListener {

	private FutureScheduledExecutor mExecutor;
	/**
	 * Keyed by transceiver address; each entry holds the listener and the pending task of each
	 * kind, or null once that task is cancelled.
	 */
	private Map<Integer, LSSessionWrapper> mSessionWrappers;
	/**
	 * Only add and remove hold this lock; lookups read the concurrent map directly.
	 */
	private Object lock = new Object();
	RouterSessionManager mSessionManger;
	private Logger logger = LoggerFactory.getLogger("LSSessionManager");
	/**
	 * Holder idiom: the single instance is created when getInstance first loads this nested class.
	 */
	private static class LSSessionManagerHolder{
		public static LSSessionManager mInstance = new LSSessionManager();
	}
	public static LSSessionManager getInstance() {
		return LSSessionManagerHolder.mInstance;
	}

	class LSSessionWrapper {
		public RouterListener  routerListener = null;
		public ConnectingRouterTask connectTask = null;
		public LoginRouterTask loginTask = null;
	}

	class ConnectingRouterTask extends FutureScheduledExecutor.FutureTask {
		private int transAddress;
		public ConnectingRouterTask(int transAddress) {
			this.transAddress = transAddress;
		}

		@Override
		public void run() {
			// Addresses are logged in hex, so address 255 is shown as ff.
			logger.info("{} execute connect task", Integer.toHexString(transAddress));
			// Runs again every 5000 ms until onConnected or onDisconnected cancels it.
			mSessionManger.connect(this.transAddress, new LocalClient("nova.private.router"));
		}
		
	}

	class LoginRouterTask extends FutureScheduledExecutor.FutureTask {
		private int transAddress;

		public LoginRouterTask(int transAddress) {
			this.transAddress = transAddress;
		}

		@Override
		public void run() {
			logger.info("{} execute login task", Integer.toHexString(transAddress));
			// Only a true result stops the retries; on false the task simply runs again after the
			// fixed delay.
			if (mSessionManger.login(this.transAddress)) {
				LSSessionWrapper wrapper = getSessionWrapper(transAddress);
				// The wrapper may have been removed by onDisconnected while login was running, and
				// then the listener is not notified.
				if (wrapper == null || wrapper.loginTask == null) {
			    logger.info("{} wrapper or wrapper.loginTask is null", Integer.toHexString(transAddress));
					return;
				}            

				logger.info("{} login router success, cancel the login task", Integer.toHexString(transAddress));
				if (wrapper.routerListener != null) {
					wrapper.routerListener.loginRouterSuccess(mSessionManger.getTransceiverWrapper(transAddress));
				}
				// Cancels this same repeating task and clears the field, so later events see no
				// pending login.
				mExecutor.cancelTask(wrapper.loginTask);
				wrapper.loginTask = null;
			} else {
		    logger.info("{} login router failed!", Integer.toHexString(transAddress));
			}
		}

	}

	private LSSessionManager() {
		mSessionManger = new RouterSessionManager();
		mSessionManger.setConnectedListener(this);
		mSessionManger.setDisconnectedListener(this);
		mSessionManger.setErrorListener(this);
		mSessionWrappers = new ConcurrentHashMap<>();
		mExecutor = new FutureScheduledExecutor(3,
				new NamedThreadFactory("routerConnect"));
	}

	public static interface RouterListener {
		/**
		 * 当Transceiver连接上路由时调用此方法
		 */
		void connectRouterSuccess(final RouterSessionManager.TransceiverWrapper transceiverWrapper);

		/**
		 * 当Transceiver登录路由成功时调用此方法
		 */
		void loginRouterSuccess(final RouterSessionManager.TransceiverWrapper transceiverWrapper);

	}

	public void connect(int transAddress, RouterListener listener) {
		connect(transAddress, listener, 0);
	}

	/**
	 * The delay applies only to the first attempt; for example, a delay of 2000 gives attempts at
	 * 2 s, 7 s and 12 s.
	 */
	public void connect(int transAddress, RouterListener listener, long delay) {
		logger.info("{} connect router start...", Integer.toHexString(transAddress));
		LSSessionWrapper wrapper = getSessionWrapper(transAddress);
		if (wrapper == null) {
			wrapper = new LSSessionWrapper();
			addSessionWrapper(transAddress, wrapper);
		}
		// A repeated call replaces the listener of an existing wrapper but keeps its connect task.
		wrapper.routerListener = listener;
		if (wrapper.connectTask == null) {
			wrapper.connectTask = new ConnectingRouterTask(transAddress);
		}
		mExecutor.scheduleWithFixedDelay(wrapper.connectTask, delay,
				5000L, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onDisconnected(RouterSessionManager.TransceiverWrapper transceiverWrapper) {
    logger.info("{} onDisconnected()", Integer.toHexString(transceiverWrapper.transAddress));
		// Locks the class object, not lock, so it is serialised only with other blocks that use
		// the class monitor.
		synchronized (LSSessionManager.class) {            
			LSSessionWrapper wrapper = removeSessionWrapper(transceiverWrapper.transAddress);
			if (wrapper != null) {
				if (wrapper.connectTask != null) {
					mExecutor.cancelTask(wrapper.connectTask);
					wrapper.connectTask = null;
				}
				if (wrapper.loginTask != null) {
					mExecutor.cancelTask(wrapper.loginTask);
					wrapper.loginTask = null;
				}
				// Uses the transceiver's self address, not transAddress; because the wrapper was
				// removed above, connect builds a fresh one and carries the old listener over.
				connect(transceiverWrapper.transceiver.getSelfAddress(),
						wrapper.routerListener, 2000);
			}
		}
	}

	@Override
	public void onConnected(RouterSessionManager.TransceiverWrapper transceiverWrapper) {
    logger.info("{} onConnected()", Integer.toHexString(transceiverWrapper.transAddress));
		LSSessionWrapper wrapper = getSessionWrapper(transceiverWrapper.transAddress);
		// A connect success with no pending connect task skips the listener, but a login task is
		// still scheduled below if a wrapper exists.
		if (wrapper == null || wrapper.connectTask == null) {
			// 错误：连接上之后还没调用connect方法?
			// do nothing
		} else {
      logger.info("{} connect success, cancel connect task", Integer.toHexString(transceiverWrapper.transAddress));
			if (wrapper.routerListener != null) {
				wrapper.routerListener.connectRouterSuccess(transceiverWrapper);
			}
			mExecutor.cancelTask(wrapper.connectTask);
			wrapper.connectTask = null;
		}
		if (wrapper == null) {
			return;
		}
    logger.info("{} login router start...", Integer.toHexString(transceiverWrapper.transAddress));
		// Keyed by getSelfAddress, the same key the task later uses to look up this wrapper.
		wrapper.loginTask = new LoginRouterTask(transceiverWrapper.transceiver.getSelfAddress());
		mExecutor.scheduleWithFixedDelay(wrapper.loginTask, 1000,
				5000L, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onError(int transAddress, ErrorDetail error) {
    logger.info("{} onError() {}", Integer.toHexString(transAddress), error.getDescription());
	}

	private void addSessionWrapper(int key, LSSessionWrapper wrapper) {
		synchronized (lock) {
			if (!mSessionWrappers.containsKey(key)) {
				mSessionWrappers.put(key, wrapper);
			}
		}
	}

	private LSSessionWrapper removeSessionWrapper(int key) {
		synchronized (lock) {
			return mSessionWrappers.remove(key);
		}
	}

	/**
	 * Returns null for unknown addresses; callers treat null as no session.
	 */
	private LSSessionWrapper getSessionWrapper(int key) {
		if (!mSessionWrappers.containsKey(key)) {
			return null;
		}
		return mSessionWrappers.get(key);
	}

}
