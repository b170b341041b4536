/*
 * Process-wide singleton that configures the shared CloudRequestUtil. build resolves the two HTTP
 * base URLs from ScreenInfoManager, then installs a data helper, a WebSocket implementation and an
 * HTTP implementation, but only those not already set. setWSImpl attaches connect, disconnect and
 * error listeners. On connect, the listener notifies the ChannelInfo entries whose URL matches the
 * session tag, then registers both heartbeat executors on that session.
 */
package nova.platform.terminal.cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nova.platform.terminal.provider.ScreenInfoManager;

import novj.platform.vxkit.cloud.care.bean.CareContract;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.HttpRequestImpl;
import novj.platform.vxkit.cloud.request.IDataHelper;
import novj.platform.vxkit.cloud.request.IWSRequest;
import novj.platform.vxkit.cloud.request.WebSocketRequestImpl;
import novj.platform.vxkit.cloud.vnnox.bean.TokenInfo;
import novj.platform.vxkit.common.SessionListener;
import novj.platform.vxkit.common.SessionWrapper;
import novj.platform.vxkit.common.bean.player.HeadInfoRequest;
import novj.platform.vxkit.common.bean.player.PlayerBindingInfo;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.websocket.bean.CloudPackage;
import novj.publ.net.websocket.bean.RequestHeader;
import novj.publ.net.websocket.bean.RequestPackageData;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.NamedThreadFactory;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudLauncher {

	/**
	 * Created eagerly when the class loads; getInstance always returns this object.
	 */
	private static CloudLauncher instance = new CloudLauncher();

	private Logger mLogger = LoggerFactory.getLogger("CloudLauncher");

	/**
	 * Synchronized list, because it is read from WebSocket connect callbacks.
	 */
	private List<ChannelInfo> mInfos;

	private IVnnoxHandler mVnnoxHandler;

	private ICareHandler mCareHandler;

	private FutureScheduledExecutor mExecutorService;

	/**
	 * Per-channel record; mUrl is compared with a session's tag on connect, and mIsToOpen is
	 * cleared once that session connects.
	 */
	class ChannelInfo {
		String app;
		String mUrl;
		ChannelOpenListener mListener;
		int mReTryTime;
		boolean mIsToOpen;

		@Override
		public String toString() {
			return app + ":" + mIsToOpen + ":" + mReTryTime + ":" + mUrl;
		}
	}

	/**
	 * On a successful connect it is called with true, true and the channel's app.
	 */
	public interface ChannelOpenListener {
		void onChannelOpenResult(boolean vnnoxOpened, boolean isOpen, String appId);
	}

	private CloudLauncher() {
		mInfos = Collections.synchronizedList(new ArrayList<ChannelInfo>());
		// Single-thread scheduled executor whose thread name carries the time of construction.
		mExecutorService = new FutureScheduledExecutor(1,
				new NamedThreadFactory("cloudLauncher", "ws_" + TimeUtil.getCurrentTime("HH:mm:ss")));
	}

	/**
	 * Replaces the shared WebSocket implementation and attaches three listeners to it. build calls
	 * this only when no implementation is set yet.
	 */
	public CloudLauncher setWSImpl(IWSRequest<CloudPackage<RequestPackageData>> wrapper) {
		CloudRequestUtil.getInstance().setWsRequestImpl(wrapper);
		CloudRequestUtil.getInstance().getWsRequestImpl().setListener(new SessionListener.ConnectedListener<String>() {
			@Override
			public void onConnected(SessionWrapper<String> sessionWrapper) {
				mLogger.info(
						sessionWrapper.mIChannel.hashCode() + " ws connected : " + sessionWrapper.tag);
				// An empty list is only logged; the loop below then finds nothing and the
				// missing-entry error is logged too.
				if (mInfos == null || mInfos.isEmpty()) {
					mLogger.error("mInfos is empty!!!回调失败");
				}
				boolean existed = false;
				// Every entry whose URL matches is notified, so duplicate URLs each get a
				// callback.
				for (ChannelInfo info : mInfos) {
					if (info.mUrl.equals(sessionWrapper.tag)) {
						existed = true;
						info.mIsToOpen = false;
						mLogger.info("ws connected with channel Info {}", info.toString());
						info.mListener.onChannelOpenResult(true, true, info.app);
					}
				}
				if (!existed) {
					mLogger.error("mInfos not fond {} , 回调失败", sessionWrapper.tag);
				}
				// Runs even when no entry matched, so heartbeat executors are attached to every
				// connected session that has a transceiver.
				initExecutors(sessionWrapper);

			}
		});
		CloudRequestUtil.getInstance().getWsRequestImpl().setListener(new SessionListener.DisconnectedListener<String>() {
			@Override
			public void onDisconnected(SessionWrapper<String> sessionWrapper) {
				String path = sessionWrapper != null ? sessionWrapper.tag : "";
				if (sessionWrapper != null && sessionWrapper.mIChannel != null) {
					mLogger.info(
							sessionWrapper.mIChannel.hashCode() + " web socket disconnected:" + path);
					// Clearing the transceiver makes any later initExecutors call on this wrapper
					// a no-op.
					sessionWrapper.mIChannel = null;
					sessionWrapper.transceiver = null;
				}
			}
		});
		CloudRequestUtil.getInstance().getWsRequestImpl().setListener(new SessionListener.ErrorListener<String>() {
			@Override
			public void onError(SessionWrapper<String> sessionWrapper, ErrorDetail errorDetail) {
				// sessionWrapper is dereferenced here, so this callback needs a non-null wrapper
				// whenever errorDetail is non-null.
				if (errorDetail != null) {
					mLogger.info((sessionWrapper.mIChannel != null ? sessionWrapper.mIChannel.hashCode() : "null") + " " + "onError:" + errorDetail.getDescription());
				}
			}
		});
		return this;
	}

	/**
	 * Base URLs are re-registered on every call, while the helper and the two implementations are
	 * kept from the first call that set them.
	 */
	public void build() {
		String vnnoxUrl = "https://test.vnnox.com";
		PlayerBindingInfo bindingInfo = ScreenInfoManager.getInstance().getPlayerBindingInfo();
		String bindingUrl = "";
		if (bindingInfo != null) {
			bindingUrl = bindingInfo.getBaseUrl();
		}
		HeadInfoRequest head = ScreenInfoManager.getInstance().getHeadInfoRequest();
		String heartbeatUrl = "";
		if (head != null) {
			heartbeatUrl = head.getUrl();
		}
		// Priority: binding base URL, then heartbeat URL, then the built-in default. For example,
		// an empty binding URL and a heartbeat URL of X give X.
		if (!StringUtil.isEmpty(bindingUrl)) {
			vnnoxUrl = bindingUrl;
			// Copies the binding URL into stored head info that has no URL yet and saves it.
			if (head != null && StringUtil.isEmpty(heartbeatUrl)) {
				head.setUrl(bindingUrl);
				ScreenInfoManager.getInstance().saveHeartbeatRequest(head);
			}
		} else if (!StringUtil.isEmpty(heartbeatUrl)) {
			vnnoxUrl = heartbeatUrl;
		}

		String careServerUrl = ScreenInfoManager.getInstance().getCareServerUrl();
		String careUrl = CareContract.Path.BASEURL;
		if (!StringUtil.isEmpty(careServerUrl)) {
			careUrl = "http://" + careServerUrl + "/";
		}

		// These two keys are the names the data helper's isSupportWebSocket and isBound compare
		// against.
		CloudRequestUtil.getInstance().addBaseHttpUrl("vnnox", vnnoxUrl);
		CloudRequestUtil.getInstance().addBaseHttpUrl("care", careUrl);
		if (CloudRequestUtil.getInstance().getDataHelper() == null) {
			CloudRequestUtil.getInstance().setDataHelper(new IDataHelper() {
				@Override
				public RequestHeader getRequestHeader() {
					HeadInfoRequest head = ScreenInfoManager.getInstance().getHeadInfoRequest();
					RequestHeader requestHeader = null;
					if (head != null) {
						requestHeader = new RequestHeader(head.getToken(), head.getPlayerIdentifier(),
								head.getIdentifier(), ScreenInfoManager.getInstance().getTerminalMainVersionName());
					}
					return requestHeader;
				}

				@Override
				public HeadInfoRequest getHeadInfoRequest() {
					return ScreenInfoManager.getInstance().getHeadInfoRequest();
				}

				@Override
				public TokenInfo getTokenInfo() {
					return ScreenInfoManager.getInstance().getTokenInfo();
				}

				@Override
				public void saveTokenInfo(TokenInfo tokenInfo) {
					ScreenInfoManager.getInstance().saveTokenInfo(tokenInfo);
				}

				@Override
				public void saveHeadInfoRequest(HeadInfoRequest head) {
					ScreenInfoManager.getInstance().saveHeartbeatRequest(head);
				}

				@Override
				public PlayerBindingInfo getPlayerBindingInfo() {
					return ScreenInfoManager.getInstance().getPlayerBindingInfo();
				}

				@Override
				public boolean isSupportWebSocket(String baseUrl) {
					boolean isSupport = false;
					if ("vnnox".equals(baseUrl)) {
						isSupport = ScreenInfoManager.getInstance().isVnnoxSupportWebSocket();
					} else if ("care".equals(baseUrl)) {
						isSupport = ScreenInfoManager.getInstance().isCareSupportWebSocket();
					}
					return isSupport;
				}

				@Override
				public boolean isBound(String baseUrl) {
					boolean isBound = false;
					if ("vnnox".equals(baseUrl)) {
						isBound = ScreenInfoManager.getInstance().isHeartbeat();
					} else if ("care".equals(baseUrl)) {
						isBound = ScreenInfoManager.getInstance().isCareOnline();
					}
					return isBound;
				}

			});
		}
		// Installing through setWSImpl ensures the connect, disconnect and error listeners are
		// attached.
		if (CloudRequestUtil.getInstance().getWsRequestImpl() == null) {
			setWSImpl(new WebSocketRequestImpl<>());
		}
		if (CloudRequestUtil.getInstance().getHttpRequestImpl() == null) {
			CloudRequestUtil.getInstance().setHttpRequestImpl(new HttpRequestImpl());
		}

		mLogger.info("CloudLauncher built");
	}

	/**
	 * Both executors receive the handlers held at connect time, with version 0. Nothing is added
	 * when the wrapper or its transceiver is null.
	 */
	private void initExecutors(SessionWrapper<String> sessionWrapper) {
		if (sessionWrapper != null && sessionWrapper.transceiver != null) {
			sessionWrapper.transceiver.addExecutor(new VnnoxHeartBeatExecutor(0, mVnnoxHandler));

			sessionWrapper.transceiver.addExecutor(new CareHeartBeatExecutor(0, mCareHandler));
		}
	}

	public static CloudLauncher getInstance() {
		return instance;
	}

}
