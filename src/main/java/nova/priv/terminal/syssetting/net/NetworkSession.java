/*
 * Serves one accepted TCP connection of the system-setting service. Incoming Lo requests are
 * dispatched by their what code to executors registered in a RequestDoerProxy. Every outgoing
 * packet, whether an executor reply or the local not-implemented reply, is queued on a
 * LightMessageHandlerThread whose handler calls send. The login executor's callback tracks login
 * state and hands its Source to each cloud-backed executor. A rejected login or a finished account
 * change closes the session, and on disconnect the logged-in system user is removed from
 * AccountInfo unless the close came from a rejected login.
 */
package nova.priv.terminal.syssetting.net;

import android.content.Context;

import nova.platform.terminal.net.executor.AccountOperationExecutor;
import nova.platform.terminal.net.executor.AdvancedFeaturesExecutor;
import nova.platform.terminal.net.executor.BaseCloudBusinessExecutor;
import nova.platform.terminal.net.executor.FileExecutor;
import nova.platform.terminal.net.executor.LoginExecutor;
import nova.platform.terminal.net.executor.PackageManagerExecutor;
import nova.platform.terminal.net.executor.ServiceManagerExecutorDelegate;
import nova.platform.terminal.net.executor.UpdateExecutor;
import nova.platform.terminal.provider.AccountInfo;
import nova.publ.trace.Logger;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.publ.logger.ErrorLogger;
import novj.publ.net.ISenderAsync;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.speer.ProtocolType;
import novj.publ.net.speer.WiseDataTransceiver;
import novj.publ.net.svolley.executor.ExecutorUtil;
import novj.publ.net.svolley.executor.IRequestDoerProxy;
import novj.publ.net.svolley.executor.IRequestExecutor;
import novj.publ.net.svolley.executor.RequestDoerProxy;
import novj.publ.net.tcp.HeartBeatRecorder;
import novj.publ.net.tcp.TcpSession;
import novj.publ.os.LightMessageHandlerThread;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.LoggerFactory;

/**
 * 网络通信会话.
 */
public class NetworkSession extends WiseDataTransceiver {
	
	private boolean mIsLogined = false;
	protected String mUsername = null;
	/**
	 * -1 when not logged in, otherwise the userType reported by the login executor.
	 */
	private int mLoginType = -1;
	private Context mContext;
	private String sessionIp = "";
	/**
	 * 依赖于登录的处理
	 */
	private boolean isRejectClearLoginUsersDb = false;
	private org.slf4j.Logger mLogger = LoggerFactory.getLogger("NetworkSession");
	
	/**
	 * Holds every executor and is the table doRequestExecutor uses to map a what code to its
	 * handler.
	 */
	private IRequestDoerProxy requestDoerProxy;
	
	public NetworkSession(Context context, TcpSession tcpSession) {
		//非压缩，无合并请求
		super(tcpSession, ProtocolType.Lo, false, (byte) 0);
		mContext = context;
		// Kept for the disconnect log line.
		sessionIp = ((TcpSession) getChannel()).getRemoteIpAddress();
		// 初始化执行者
		initExecutors();
	}
	
	
	//------------------- methods of initializer  begin------------------------------
	/**
	 * 初始化执行者
	 */
	private void initExecutors() {
		//将业务逻辑处理proxy化
		requestDoerProxy = new RequestDoerProxy(new ISenderAsync() {
			@Override
			public void sendAsync(byte[] data, int offset, int count) {
				// Executors reply through this sender, so their packets leave from the handler
				// thread rather than the caller's; with no thread the data is dropped.
				if (mLightMessageHandlerThread != null) {
					mLightMessageHandlerThread.sendMessage(0,
							offset, count, data);
				}
			}
		});
		// The proxy encodes with the same encode type as this transceiver.
		requestDoerProxy.setEncodeType(getEncodeType());
		requestDoerProxy.addExecutor(new LoginExecutor(mContext, 
				1,
				new LoginExecutor.OnLoginResultListener() {
					@Override
					public void onResult(LoginExecutor loginExecutor, String userName,
							boolean logined, int userType, Source source, boolean isReject) {
						// A rejected login clears the user state and sets the flag so
						// onDisconnected skips removing the logged-in system user, then pauses 20
						// ms and closes the connection.
						if (isReject) {
							Logger.i(TAG, "disconnect sysSetting TCP.");
							mLoginType = -1;//-1,0,1
							mIsLogined = false;
							mUsername = null;
							isRejectClearLoginUsersDb = true;
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								ErrorLogger.e(e);
							}
							close();
						} else {
							mLoginType = userType;
							mIsLogined = logined;
							mUsername = userName;
							isRejectClearLoginUsersDb = false;
							if (logined) {
								Logger.i(TAG, "Logined start record heart beating.");
							}
							// 给系统内所有具有真实cloud操作的Executor一个公共的Source资源, 
							// 当登录Executor更新了source后，其余Executor也跟着一起更新.
							for (IRequestExecutor executor : requestDoerProxy.getExecutors()) {
								if (executor instanceof BaseCloudBusinessExecutor) {
									((BaseCloudBusinessExecutor) executor).setSource(source);
								}
							}
						}
					}
				},
				((TcpSession) getChannel()).getRemoteIpAddress()
		));
		//更新执行者
		requestDoerProxy.addExecutor(new UpdateExecutor(mContext, 
				1));
		//文件执行者
		requestDoerProxy.addExecutor(new FileExecutor(
				1));
		//包管理执行者
		requestDoerProxy.addExecutor(new PackageManagerExecutor(mContext, 
				1));
		//账号操作执行者
		AccountOperationExecutor accountOperationExecutor = new AccountOperationExecutor(mContext, 
				1);
		accountOperationExecutor.setOnModifyResultListener(new AccountOperationExecutor.OnModifyResultListener() {
			@Override
			public void onResult(String username, String password, boolean success) {
				// The session closes after any account modification, whether or not it succeeded.
				close();
			}
		});
		requestDoerProxy.addExecutor(accountOperationExecutor);
		//高级功能执行者
		requestDoerProxy.addExecutor(new AdvancedFeaturesExecutor(mContext, 
				1));
		//服务管理执行者代理
		requestDoerProxy.addExecutor(new ServiceManagerExecutorDelegate(
				1));
	}
	//------------------- methods of initializer  end------------------------------

	
	//------------------- methods of implements  RConnection return  begin------------------------------
	/** 处理自身连接类型的信息 */
	@Override
	protected void onLoPushed(byte[] data) {
		int sequence = PeerUtils.getSequence(data);
		short what = PeerUtils.getWhat(data);
		PeerUtils.getArgument(data);// trick usage
		// 对端回执之前发出的心跳包
		if (what == 3 && sequence == 0) {
			// Answers with the same what, sequence 0 and argument 0; every other pushed packet is
			// read and dropped.
			post(sequence, (short) 3, 0);
		}
	}

	/** 处理自身连接类型的请求 */
	@Override
	protected void onLoRequest(byte[] data) {
		// Each Lo request is routed by its what code alone.
		short what = PeerUtils.getWhat(data);
		// using doRequest's children,but you can override.
		doRequestExecutor(what, data);
	}
	
	@Override
	protected void onDisconnected() {
		mLogger.info("onDisconnected SysSetting: userName={} loginType={} loginIp={}", mUsername, mLoginType, sessionIp);
		// After a rejected login the stored login user is kept; otherwise the session is marked
		// logged out and the system user removed.
		if (!isRejectClearLoginUsersDb) {
			mIsLogined = false;
			AccountInfo.getInstance().removeLoginedSystemUser();
		}
		super.onDisconnected();
	}
	
	
	//------------------- methods of implements  RConnection return  end------------------------------


	//------------------- methods of functional  RConnection return  begin------------------------------

	/*
	 * 执行业务请求, 无对应执行者时回复"not implemented"错误
	 */
	protected void doRequestExecutor(short what, byte[] data) {
		// No reply is sent when the proxy is null, or when no executor matches and the send thread
		// is null.
		if (requestDoerProxy != null) {
			IRequestExecutor executor = requestDoerProxy.findExecutor(what);
			if (executor != null) {
				executor.performs(data);
			} else {
				mLogger.info("not support what");
				if (mLightMessageHandlerThread != null) {
					int sequence = PeerUtils.getSequence(data);
					int argument = PeerUtils.getArgument(data);
					// The error reply reuses the request's sequence and what, and carries a level
					// derived from the request's argument.
					byte level = ExecutorUtil.action(argument);
					ErrorDescriptionBean errorBean = new ErrorDescriptionBean("not implemented");
					byte[] makeResponsePacket = 
							PeerUtils.makeResponsePacket(
								sequence, 
								what, 
								PeerUtils.jointArgument((short) 12, level, (byte) 2), 
								(byte) 0, 
								JsonUtil.toJsonString(errorBean).getBytes());
					// The whole packet is queued from offset 0.
					mLightMessageHandlerThread.sendMessage(
							0, 
							0, 
							makeResponsePacket.length,
							makeResponsePacket);
				}
			}
		}
	}
	
	
	//------------------- methods of functional  RConnection return  end------------------------------


	//---------------------- runnable tasks and listeners  begin------------------------------
	/*
	 * 心跳记录接口实现类
	 */
	@SuppressWarnings("unused")
	private final HeartBeatRecorder.ExceptionOccursListener mExceptionOccursListener = new HeartBeatRecorder.ExceptionOccursListener() {
		// Closes the session when a heartbeat recorder reports an exception.
		@Override
		public void onOccurs() {
			Logger.i(TAG, "heart beating exception accours.");
			//关闭会话
			close();
		}
	};

	// 发送线程
	private LightMessageHandlerThread mLightMessageHandlerThread = new LightMessageHandlerThread() {
		// Runs on the handler thread: obj1 carries the bytes and arg1 and arg2 the offset and
		// count, matching the order in which sendAsync and doRequestExecutor pass them to
		// sendMessage.
		@Override
		protected void handleMessage(LMessage msg) {
			byte[] data = (byte[]) msg.obj1;
			send(data, msg.arg1, msg.arg2);
		}
	};
	//---------------------- runnable tasks and listeners  end------------------------------

}
