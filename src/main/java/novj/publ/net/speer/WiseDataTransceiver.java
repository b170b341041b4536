/*
 * Adds heartbeat handling and protocol-specific dispatch on top of DataTransceiver. Every received
 * packet refreshes a HeartBeatRecorder, except for Ganymede, which has none. Heartbeat packets are
 * filtered out: the server echoes them back and the client swallows them. Business packets go to
 * the Lo or Europa request/response/push hooks, or to onOriginStringReceived for Ganymede. A
 * client also runs a single-threaded periodic task that sends one heartbeat per period; on a
 * recorder timeout a client first restarts a dead sender task, and otherwise the channel is closed
 * and heartBeatException is called.
 */
package novj.publ.net.speer;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import novj.publ.net.IChannel;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.tcp.HeartBeatRecorder;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.SystemClockProxy;
import nova.android.toolscomponent.BitConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * peer接口
 */
public class WiseDataTransceiver extends DataTransceiver {

    /**
     * Heartbeat send period in milliseconds; the constructor can replace it because field
     * initializers run right after super() and before the rest of the constructor body.
     */
    private int HEART_BEAT_TIMER_PERIOD = 5000;
    /**
     * Silence limit passed to the HeartBeatRecorder; with a non-zero heartBeat it becomes 1.3
     * times the period.
     */
    private int MAX_TIMEOUT = 8 * 1000;

    private final Logger logger = LoggerFactory.getLogger("WiseDataTransceiver");
    private HeartBeatRecorder mHeartBeatRecorder;
	private FutureScheduledExecutor mScheduledExecutor;
	private HeartBeatSenderTimerTask mHeartBeatSenderTimerTask;

    /**
     * 如果是客户端则主动发送心跳
     */
	private boolean mIsClient = false;
    
    /**
     * @param isClient 是否是client，决定谁发心跳
     */
	public WiseDataTransceiver(IChannel channel, ProtocolType protocolType, boolean isClient, byte encodeType, boolean activeAccept, int heartBeat) {
		super(channel, protocolType, encodeType, activeAccept);

		// A heartBeat of 0 keeps the defaults of a 5000 ms period and an 8000 ms timeout; for
		// example, heartBeat 4000 gives a 4000 ms period and a (int)(4000 * 1.3) = 5200 ms
		// timeout.
		if (heartBeat != 0) {
			HEART_BEAT_TIMER_PERIOD = heartBeat;
			MAX_TIMEOUT = (int)(heartBeat * 1.3);
		}

		//gds packet not have heart beat, now lo and europa has
		if(protocolType != ProtocolType.Ganymede) {
			// mExceptionOccursListener is already set here because instance initializers run as
			// soon as super() returns; Ganymede connections keep mHeartBeatRecorder null, so
			// refreshHeartBeatRecorder and onDisconnected skip it.
			mHeartBeatRecorder = new HeartBeatRecorder(MAX_TIMEOUT, 2, HEART_BEAT_TIMER_PERIOD, mExceptionOccursListener);
			mHeartBeatRecorder.start();
		}

		mIsClient = isClient;
		// Only the client sends heartbeats: the first goes out immediately (delay 0), then one
		// every period. This also runs for Ganymede, where heartBeat falls through to
		// webSocketHeartBeat.
		if(isClient) {
			mHeartBeatSenderTimerTask = new HeartBeatSenderTimerTask();
			if (mScheduledExecutor == null) {
				//心跳任务只有一个，使用单线程任务范围
				mScheduledExecutor = new FutureScheduledExecutor(1);
			}
			mScheduledExecutor.scheduleAtFixedRate(mHeartBeatSenderTimerTask, 0, HEART_BEAT_TIMER_PERIOD, TimeUnit.MILLISECONDS);
		}
	}

	public WiseDataTransceiver(IChannel channel, ProtocolType protocolType, boolean isClient, byte encodeType, boolean activeAccept) {
		this(channel, protocolType, isClient, encodeType, activeAccept, 0);
	}

	public WiseDataTransceiver(IChannel channel, ProtocolType protocolType, boolean isClient, byte encodeType) {
        this(channel, protocolType, isClient, encodeType, true);
    }
    
    /**
     * Builds a packet with no payload (null, 0, 0) in the connection's encode type and returns
     * whatever send returns.
     */
    private int sendPacket(int sequence, short cmd, short what, int argument) {
        byte[] data = PeerUtils.makeSendPacket(sequence, cmd, what, argument, null, 0, 0, getEncodeType());
        return send(data, 0, data.length);
    }

    /**
     * Routes a Lo business packet by the short command read at byte offset 8; unknown commands are
     * dropped silently.
     */
    private void loPacketReceived(byte[] buffer) {
        short cmd = BitConverter.bytesToShort(buffer, 8);
        switch (cmd) {
            case 21073:
                onLoRequest(buffer);
                break;
            case 21072:
                onLoResponse(buffer);
                break;
            case 20559:
                onLoPushed(buffer);
                break;
            default :
                break;
        }
    }

    private void europaPacketReceived(byte[] buffer) {
        byte packetType = RouterUtils.getPacketType(buffer);
        // Only the low two bits of the packet type choose the hook; a value of 0 in those bits is
        // just logged.
        switch(packetType & 3) {
            case 1:
                onEuropaRequest(buffer);
                break;

            case 2:
                onEuropaResponse(buffer);
                break;

            case 3:
                onEuropaPushed(buffer);
                break;

            default:
                logger.info("this is not a request or response packet");
                break;
        }
    }

    /**
     * Hook for Ganymede packets, which receive the raw bytes plus a String decoded with the
     * platform default charset; it does nothing by default.
     */
    protected void onOriginStringReceived(byte[] data, String originString) {
        //implements for developer
    }

    @Override
    protected final void onPacketReceived(byte[] buffer) {
        // Any packet, business or heartbeat, counts as a sign of life, so the recorder is
        // refreshed before any filtering.
        refreshHeartBeatRecorder();
        if (getProtocolType() == ProtocolType.Lo) {
            short cmd = PeerUtils.getWhat(buffer);
            logger.debug("heartbeat packet data: size = {}, what = {}", buffer.length, cmd);
            //筛选掉心跳消息，不向外送
            int sequence = PeerUtils.getSequence(buffer);
            // A Lo heartbeat has what 3 and sequence 0; the server echoes the same bytes back so
            // the client's recorder is refreshed in turn, and neither side passes the packet on.
            if (cmd == 3 && sequence == 0) {
                if (!mIsClient) {
                    send(buffer, 0, buffer.length);
                }
                return;
            }

            //lo business message
            loPacketReceived(buffer);
        } else if (getProtocolType() == ProtocolType.Europa) {
            // For Europa the heartbeat marker is byte 8 equal to 3, checked on the raw byte before
            // any masking.
            byte packetType = buffer[8];
            if (packetType == 3) {
                if (!mIsClient) {
                    //returns heartbeat packet
                    send(buffer, 0, buffer.length);
                }

                return ;
            }

            //europa business message
            europaPacketReceived(buffer);
        } else if (getProtocolType() == ProtocolType.Ganymede) {
            onOriginStringReceived(buffer, new String(buffer));
        }
    }
    
    private void refreshHeartBeatRecorder(){
        if(mHeartBeatRecorder != null) {
            mHeartBeatRecorder.refresh(SystemClockProxy.uptimeMillis());
        }
    }
    
    protected void onLoRequest(byte[] data) {
    }
    
    protected void onLoResponse(byte[] data) {
    }
    
    protected void onLoPushed(byte[] data) {
    }

    protected void onEuropaRequest(byte[] data) {
    }

    protected void onEuropaResponse(byte[] data) {
    }

    protected void onEuropaPushed(byte[] data) {
    }

    /**
     * Sends a push with no payload using command 20559, the same value that loPacketReceived
     * routes to onLoPushed.
     */
    public int post(int sequence, short what, int argument) {
        return sendPacket(sequence, (short) 20559, what, argument);
    }

    /**
     * Like the post above, but copies length bytes of data, starting at offset, into the packet
     * body.
     */
    public int post(int sequence, short what, int argument, byte[] data, int offset, int length) {
        byte[] sendData = PeerUtils.makeSendPacket(sequence, (short) 20559, what, argument, data, offset, length, getEncodeType());
        return send(sendData, 0, sendData.length);
    }
    
    /********************************************************/
    /*                  Heart Beat Subsystem              	*/
    /********************************************************/
    
    /**
     * Be called when heart beat failed
     */
    protected void heartBeatException() {}
    
    /**
     *  send heart beat
     */
    protected void heartBeat() {
        // Picks the heartbeat packet format by protocol; any other protocol, such as Ganymede,
        // only calls the webSocketHeartBeat hook, which is empty by default.
        if (getProtocolType() == ProtocolType.Lo) {
            byte[] heartBeatPacket = PeerUtils.makeHeartBeatPacket();
            send(heartBeatPacket, 0, heartBeatPacket.length);
        } else if (getProtocolType() == ProtocolType.Europa) {
            byte[] heartBeatPacket = RouterUtils.makeHeartBeatPacket();
            send(heartBeatPacket, 0, heartBeatPacket.length);
        } else {
            webSocketHeartBeat();
        }
    }

    /**
     * websocket heartbeat
     */
    protected void webSocketHeartBeat() {}
    
    /**
     * 心跳监测到超时
     */
    protected final HeartBeatRecorder.ExceptionOccursListener mExceptionOccursListener = new HeartBeatRecorder.ExceptionOccursListener() {
        @Override
        public void onOccurs() {

            logger.info("heart beating exception accours.");

            // A client whose sender task is missing, cancelled or finished gets a new task, first
            // run one period later, and the connection is kept. A server, or a client whose sender
            // is still running, closes the connection.
            if(mIsClient){
                boolean hasError = false;
                if (mHeartBeatSenderTimerTask != null) {
                    //check心跳定时任务是否在执行，是否已经执行完毕，已取消
                    Future future = mHeartBeatSenderTimerTask.getFuture();
                    if (future == null || future.isCancelled() || future.isDone()) {
                        hasError = true;
                    }
                }else {
                    hasError = true;
                }

                if (hasError) {
                    logger.error("心跳task出问题了");
                    //重新启动一个吧！
                    mHeartBeatSenderTimerTask = new HeartBeatSenderTimerTask();
                    if (mScheduledExecutor == null) {
                        mScheduledExecutor = new FutureScheduledExecutor(1);
                    }
                    mScheduledExecutor.scheduleAtFixedRate(mHeartBeatSenderTimerTask, HEART_BEAT_TIMER_PERIOD, HEART_BEAT_TIMER_PERIOD, TimeUnit.MILLISECONDS);
                    return ;
                }else {
                    logger.info("心跳task没出问题");
                }
            }
            
            // Output is shut first, then the transceiver is closed, and only after that is the
            // subclass hook heartBeatException called.
            getChannel().closeOutputStream();
            //直接释放调用close
            WiseDataTransceiver.this.close();
            //用户自定义
            heartBeatException();
        }
    };

    

    @Override
    protected void onDisconnected() {
        // Stops the recorder so it cannot report a timeout after disconnect, then cancels the
        // sender task, shuts down its executor and drops the reference.
        super.onDisconnected();
        if (mHeartBeatRecorder != null) {
            mHeartBeatRecorder.cancel();
        }

        if (mScheduledExecutor != null) {
            mScheduledExecutor.cancelTask(mHeartBeatSenderTimerTask);
            mScheduledExecutor.shutdown();
            mScheduledExecutor = null;
        }
    }

    /**
     * Periodic task body for the client: each run sends one heartbeat through heartBeat, and its
     * Future is what the timeout listener inspects.
     */
    private class HeartBeatSenderTimerTask extends FutureScheduledExecutor.FutureTask {

        @Override
        public void run() {
            heartBeat();
        }
    }
}
