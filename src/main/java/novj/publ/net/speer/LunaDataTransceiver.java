/*
 * Sends outgoing requests, raw bytes and pushes through one background message thread, and routes
 * incoming packets to registered executors or to the requests waiting for them. Outgoing work is
 * posted as message 1 (request), 2 (raw bytes) or 3 (push). The handler thread builds the packet
 * with the current encode type and calls send. Incoming Lo and Europa requests and pushes are
 * dispatched by their "what" code to executors held in two doer proxies. Responses are matched by
 * sequence number against the request queue and handed to the main-thread or work-thread delivery.
 * On disconnect the handler thread is released, after which sendAsync does nothing and
 * performRequest only logs a failure.
 */
package novj.publ.net.speer;

import novj.publ.net.IChannel;
import novj.publ.net.ISenderAsync;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.svolley.DefaultResponseDelivery;
import novj.publ.net.svolley.DeliveryProxyWrapper;
import novj.publ.net.svolley.INetwork;
import novj.publ.net.svolley.IRequestQueue;
import novj.publ.net.svolley.IResponseDelivery;
import novj.publ.net.svolley.PushedResultProxyWrapper;
import novj.publ.net.svolley.Request.IRequest;
import novj.publ.net.svolley.Request.IRequestAsync;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.net.svolley.RequestQueue;
import novj.publ.net.svolley.TResult;
import novj.publ.net.svolley.executor.IRequestDoerProxy;
import novj.publ.net.svolley.executor.IRequestExecutor;
import novj.publ.net.svolley.executor.RequestDoerProxy;
import novj.publ.net.svolley.post.IReporter;
import novj.publ.net.svolley.push.IPushAsync;
import novj.publ.net.svolley.push.IPushQueue;
import novj.publ.net.svolley.push.PushQueue;
import novj.publ.os.LightMessageHandlerThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LunaDataTransceiver extends WiseDataTransceiver implements
		INetwork, IReporter {

    public Object tag;
    /**
     * When true, a matched response calls cancel() on its request before the result is delivered.
     * Only the shorter constructors can set it to false.
     */
    protected boolean isCancelRequest = true;
    private final Logger logger = LoggerFactory.getLogger(LunaDataTransceiver.class.getSimpleName());

    /**
     * Sender given to the request doer proxy. It does not write to the channel itself: it posts
     * the bytes as message 2, so the write happens on the handler thread.
     */
    private ISenderAsync mSender = new ISenderAsync() {

        @Override
        public void sendAsync(byte[] data, int offset, int count) {
            if (mLightMessageHandlerThread != null) {
                // 2: send raw data
                mLightMessageHandlerThread.sendMessage(2, offset, count, data);
            }
        }

    };

    /**
     * One thread on which every queued packet is built and sent, so writes from these paths never
     * run on the caller's thread.
     */
    private LightMessageHandlerThread mLightMessageHandlerThread
            = new LightMessageHandlerThread() {
        @Override
        protected void handleMessage(LMessage msg) {
            // 1: perform request, 2: send raw data, 3: push
            switch (msg.what) {
                case 1:
                    IRequest request = (IRequest)msg.obj1;
                    byte[] packet = request.makeTransferPacket(getEncodeType());
                    // A null packet is not skipped; it is passed to send with a count of 0.
                    send(packet, 0, packet == null ? 0 : packet.length);
                    break;
                case 2:
                    byte[] data = (byte[])msg.obj1;
                    int offset = msg.arg1;
                    int count = msg.arg2;
                    send(data, offset, count);
                    break;
                case 3:
                    IPushAsync pushAsync = (IPushAsync)msg.obj1;
                    packet = pushAsync.makeTransferPacket(getEncodeType());
                    int ret = send(packet, 0, packet == null ? 0 : packet.length);
                    TResult result = null;
                    // Only a positive return from send counts as success. Zero or a negative value
                    // becomes an error result whose message carries ret.
                    if (ret > 0) {
                        result = new TResult(0);
                    } else {
                        result = new TResult(-2147483647, "send failed ret:" + ret);
                    }
                    // The push chooses main-thread or work-thread delivery. If the chosen delivery
                    // is null, the result is dropped.
                    if (pushAsync.isResultInUIThread()) {
                        if (mMainThreadDelivery != null) {
                            mMainThreadDelivery.performs(new PushedResultProxyWrapper(pushAsync, result));
                        }
                    } else {
                        if (mWorkThreadDelivery != null) {
                            mWorkThreadDelivery.performs(new PushedResultProxyWrapper(pushAsync, result));
                        }
                    }
                    // The push leaves the push queue by its sequence after its result is
                    // dispatched, whether or not the send succeeded.
                    mPushQueue.cancel(pushAsync.getSequence());
                    break;
            }
        }
    };

	/**
	 * Holds the executors for incoming requests (executor type 1) and is built with mSender.
	 * mPushedDoerProxy holds every other executor type and is built with a null sender.
	 */
	protected final IRequestDoerProxy mRequestDoerProxy;
	protected final IRequestQueue mRequestQueue;
    protected final IRequestDoerProxy mPushedDoerProxy;

	private final IPushQueue mPushQueue;

	private final int mSelfAddress;

	/**
	 * Neither delivery is final and either may be null; every delivery path checks for null before
	 * use.
	 */
	protected IResponseDelivery mWorkThreadDelivery;
    protected IResponseDelivery mMainThreadDelivery;

	/**
	 * encryptType becomes the encode type of both doer proxies. flowThreadDelivery is stored as
	 * the main-thread delivery.
	 */
	public LunaDataTransceiver(IChannel channel, ProtocolType protocolType,
                              byte encryptType, boolean isClient, int address,
                              IResponseDelivery workThreadDelivery,
                              IResponseDelivery flowThreadDelivery,
                              boolean isUseCommonRequestQueue,
                              int heartBeatPeriod) {
        super(channel, protocolType, isClient, encryptType, isUseCommonRequestQueue, heartBeatPeriod);

        mSelfAddress = address;

        mWorkThreadDelivery = workThreadDelivery;
        mMainThreadDelivery = flowThreadDelivery;

        mRequestDoerProxy = new RequestDoerProxy(mSender);
		mRequestDoerProxy.setEncodeType(encryptType);

		mRequestQueue = new RequestQueue(this);

        mPushedDoerProxy = new RequestDoerProxy(null);
        mPushedDoerProxy.setEncodeType(encryptType);

        mPushQueue = new PushQueue(this);

	}

    /**
     * Uses the Europa protocol, a new DefaultResponseDelivery as the work-thread delivery, and a
     * heartbeat period of 0.
     */
    public LunaDataTransceiver(IChannel channel, byte encryptType,
                               boolean isClient, boolean isCancelRequest,
                               int address, IResponseDelivery flowThreadDelivery,
                               boolean isUseCommonRequestQueue) {
        this(channel, ProtocolType.Europa, encryptType,
                isClient, address, new DefaultResponseDelivery(),
                flowThreadDelivery, isUseCommonRequestQueue, 0);
        // Set after delegation, because the main constructor leaves the default of true.
        this.isCancelRequest = isCancelRequest;
    }

    public LunaDataTransceiver(IChannel channel, byte encryptType,
                               boolean isClient, boolean isCancelRequest,
                               int address, IResponseDelivery flowThreadDelivery) {
        // Always uses the common request queue.
        this(channel, encryptType, isClient, isCancelRequest, address, flowThreadDelivery, true);
    }

	public IRequestQueue getRequestQueue() {
		return mRequestQueue;
	}

    /**
     * A null executor is ignored. Each executor is given the current encode type before it is
     * added, so it matches the encode type of this transceiver.
     */
    public void addExecutor(IRequestExecutor executor) {
        if (executor != null) {
            // type 1: request executor, otherwise pushed executor
            if (executor.getExecutorType() == 1) {
                if (mRequestDoerProxy != null) {
                    executor.setEncodeType(getEncodeType());
                    mRequestDoerProxy.addExecutor(executor);
                }
            } else {
                if (mPushedDoerProxy != null) {
                    executor.setEncodeType(getEncodeType());
                    mPushedDoerProxy.addExecutor(executor);
                }
            }
        }
    }

	public int getSelfAddress() {
		return mSelfAddress;
	}

    @Override
    public void onDisconnected() {
        // The base handling runs first. The handler thread is then released and cleared, so later
        // sends see null and drop their work.
        super.onDisconnected();
        if (mLightMessageHandlerThread != null) {
            mLightMessageHandlerThread.release();
            mLightMessageHandlerThread = null;
        }
    }

    /**
     * Returns false when the handler thread has been released or when sendMessage refuses the
     * message.
     */
    private boolean sendPerformMessage(IRequest request) {
        boolean result = false;
        if (mLightMessageHandlerThread != null) {
            // 1: perform request
            result = mLightMessageHandlerThread.sendMessage(1, 0, 0, request);
        }
        return result;
    }

	@Override
	public void performRequest(IRequest request) {
		// Only requests with protocol version code 2 get this side's address stamped as source,
		// and it happens before they are queued.
		if (request.getProtocolVersionCode() == 2) {
			request.setSrcAddress(this.mSelfAddress);
		}
        boolean result = sendPerformMessage(request);
        if (!result) {
            logger.info("performRequest send message failed");
        }
	}

	@Override
	protected void onLoRequest(byte[] buffer) {
		// Lo requests read "what" through PeerUtils (offset 10). Europa requests use the
		// RouterUtils layout instead. A type with no executor is ignored without a log.
		short type = PeerUtils.getWhat(buffer);
		IRequestExecutor executor = this.mRequestDoerProxy
				.findExecutor(type);
		if (executor != null) {
			executor.performs(buffer);
		}
	}

	@Override
	protected void onEuropaRequest(byte[] buffer) {
        short type = RouterUtils.getWhat(buffer);
        IRequestExecutor executor = this.mRequestDoerProxy
                .findExecutor(type);
        if (executor != null) {
            executor.performs(buffer);
        }
	}

	@Override
	protected void onLoResponse(byte[] buffer) {
		// The sequence at offset 4 finds the waiting request. If none matches, only an error is
		// logged.
		int sequence = PeerUtils.getSequence(buffer);

		IRequest request = this.mRequestQueue.getRequestBySequence(sequence);

		if (request != null) {
			if (isCancelRequest) {
				request.cancel();
			}
			request.setOriginalRPacket(buffer);
			int argument = PeerUtils.getArgument(buffer);
			byte executedState = RouterUtils.fetchExecutedState(argument);
			boolean bSuccess = false;
			// An executed state of 0 means success; any other value is delivered as failure.
			if (executedState == 0) {
				bSuccess = true;
			}

			// Only mode 2 requests get a RequestResult with code, body and sequence. Other modes
			// get a null result and always go to the work-thread delivery, whatever thread they
			// prefer.
			if (request.getRequestMode() == 2) {
				// 异步
				short code = RouterUtils.fetchCode(argument);
				// getBody returns an empty array when the body size field does not fit the buffer.
				byte[] body = PeerUtils.getBody(buffer);
				RequestResult rr = new RequestResult(code, body, sequence);

				DeliveryProxyWrapper dpWrapper = new DeliveryProxyWrapper(
						request, rr, bSuccess);
				// The cast relies on every mode 2 request implementing IRequestAsync.
				IRequestAsync asyncRequest = (IRequestAsync) request;
				boolean bUI = asyncRequest.isResultInUIThread();
				if (bUI) {
                    if (mMainThreadDelivery != null) {
                        mMainThreadDelivery.performs(dpWrapper);
                    }
				} else {
					if (mWorkThreadDelivery != null) {
						mWorkThreadDelivery.performs(dpWrapper);
					}
				}
			} else {
				if (mWorkThreadDelivery != null) {
					mWorkThreadDelivery
							.performs(new DeliveryProxyWrapper(request, null,
									bSuccess));
				}
			}
		} else {
            logger.error("onReceived: cannot find request.");
		}
	}

    @Override
    protected void onLoPushed(byte[] buffer) {
        // Pushes are looked up in the push proxy, not the request proxy. Unknown types are
        // dropped.
        short type = PeerUtils.getWhat(buffer);
        IRequestExecutor executor = this.mPushedDoerProxy
                .findExecutor(type);
        if (executor != null) {
            executor.performs(buffer);
        }
    }

    @Override
    protected void onEuropaPushed(byte[] buffer) {
        short type = RouterUtils.getWhat(buffer);
        IRequestExecutor executor = this.mPushedDoerProxy
                .findExecutor(type);
        if (executor != null) {
            executor.performs(buffer);
        }
    }

    @Override
    protected void onEuropaResponse(byte[] buffer) {
        int bufferSize = buffer.length;
        // Unlike the Lo path, the Europa result also carries the destination and source addresses.
        // Its body is cloned by RouterUtils using the full buffer length.
        int desAddr = RouterUtils.getDestinationAddress(buffer);
        int srcAddr = RouterUtils.getSourceAddress(buffer);
        int sequence = RouterUtils.getSequence(buffer);

        IRequest request = this.mRequestQueue.getRequestBySequence(sequence);

        if (request != null) {
            if (isCancelRequest) {
                request.cancel();
            }
            request.setOriginalRPacket(buffer);
            int argument = RouterUtils.getArgument(buffer);
            byte executedState = RouterUtils.fetchExecutedState(argument);
            boolean bSuccess = false;
            if (executedState == 0) {
                bSuccess = true;
            }

            if (request.getRequestMode() == 2) {
                // 异步
                short code = RouterUtils.fetchCode(argument);
                byte[] body = RouterUtils.cloneBody(buffer, bufferSize);
                RequestResult rr = new RequestResult(code, desAddr, srcAddr, body, sequence);

                DeliveryProxyWrapper dpWrapper = new DeliveryProxyWrapper(
                        request, rr, bSuccess);
                IRequestAsync asyncRequest = (IRequestAsync) request;
                boolean bUI = asyncRequest.isResultInUIThread();
                if (bUI) {
                    if (mMainThreadDelivery != null) {
                        mMainThreadDelivery.performs(dpWrapper);
                    }
                } else {
                    if (mWorkThreadDelivery != null) {
                        mWorkThreadDelivery.performs(dpWrapper);
                    }
                }
            } else {
                if (mWorkThreadDelivery != null) {
                    mWorkThreadDelivery
                            .performs(new DeliveryProxyWrapper(request, null,
                                    bSuccess));
                }
            }
        } else {
            logger.error("onReceived: cannot find request.");
        }
    }

    @Override
    public int report(int sequence, short founder, int argument,
                      byte[] data, int offset, int count) {
        // Reporter calls are passed unchanged to post in the base class.
        return post(sequence, founder, argument, data, offset, count);
    }
}
