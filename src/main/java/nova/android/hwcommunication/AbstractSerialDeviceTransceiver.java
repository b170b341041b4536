/*
 * Opens one serial device either by device path through SerialPort or by business type through the
 * vendor control, and can run itself as the receive loop. The flags isStarted and isReceiving are
 * shared between the calling thread and the pool thread running execute; both opening routes call
 * stop first, and stop clears isReceiving so a running loop ends on its next pass. Which route is
 * in use is decided at each call from mSerialPort.isOpen(), so send, stop and the loop follow
 * whichever route start opened. mSerialDevice, kept by the public start, supplies the type and
 * path that the type route and the loop's device-file check read.
 */
package nova.android.hwcommunication;

import java.io.File;

import android.text.TextUtils;

import nova.android.hwcommunication.bean.SerialDeviceBean;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor;
import nova.platform.terminal.hw.com.SerialPort;
import nova.system.sdk.inter.vndk.VndkManager;
import nova.system.sdk.inter.vndk.external.bean.SerialPortBean;

/**
 * Owns one serial port. When asked, it runs a receive loop on the resident pool that hands each
 * successful read to onReceived, and calls onClose when the loop ends. A device with a path (a USB
 * serial device) is opened through SerialPort; a device known by its business type goes through
 * the vendor service's serial control.
 */
public abstract class AbstractSerialDeviceTransceiver extends AbstractNamedRunnable implements ISerialTransceiver {
    private static final int RECEIVE_BUFFER_SIZE = 1024;
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("AbstractSerialDeviceTransceiver");
    /**
     * Set by start when receiving is asked for, cleared by stop or setReceiving(false); the loop
     * tests it on every pass and after every empty read.
     */
    protected boolean isReceiving = false;
    /**
     * True only after an open on either route returned 0; stop resets it, and the loop ends once
     * it is false.
     */
    private boolean isStarted = false;
    /**
     * Pause after an empty or failed read on the type route only; the path route retries at once.
     */
    private final long mOutTime;
    private SerialDeviceBean mSerialDevice;
    /**
     * Its isOpen() selects the path route everywhere, so setSerialPort should come before start:
     * stop closes only the port held at the time it runs.
     */
    private SerialPort mSerialPort = new SerialPort();
    /**
     * One buffer is reused for every read, so onReceived must copy what it keeps before returning;
     * bytes past dataLen are left over from earlier reads.
     */
    private byte[] mReceiveBuffer;

    public AbstractSerialDeviceTransceiver(int bufferSize, String name) {
        // Uses a 100 ms pause after empty vendor reads.
        this(bufferSize, name, 100L);
    }

    public AbstractSerialDeviceTransceiver(String name) {
        this(RECEIVE_BUFFER_SIZE, name);
    }

    /**
     * outTime: the pause in milliseconds after a read that brought nothing.
     */
    public AbstractSerialDeviceTransceiver(String name, long outTime) {
        this(RECEIVE_BUFFER_SIZE, name, outTime);
    }

    /**
     * Every constructor ends here; bufferSize caps how many bytes a single read can deliver.
     */
    private AbstractSerialDeviceTransceiver(int bufferSize, String name, long outTime) {
        super(name);
        mReceiveBuffer = new byte[bufferSize];
        mOutTime = outTime;
    }

    public static String makeThreadName(String name) {
        // For example "abc" gives "serial_abc".
        return "serial_" + name;
    }

    public void setSerialPort(SerialPort serialPort) {
        this.mSerialPort = serialPort;
    }

    public SerialPort getSerialPort() {
        return mSerialPort;
    }

    public boolean isReceiving() {
        return isReceiving;
    }

    /**
     * Only flips the flag; nothing is opened or closed, but false makes a running loop stop at its
     * next check.
     */
    public void setReceiving(boolean receiving) {
        isReceiving = receiving;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    /**
     * Called when the receive loop has ended, the port being closed or lost.
     */
    protected void onClose() {
    }

    /**
     * Closes whatever was open before, then opens only if the port is still closed; an open result
     * of 0 means success, and on failure isStarted stays false from stop.
     */
    private boolean start(String devPath, int baudRate, boolean isReceive) {
        stop();
        if (!mSerialPort.isOpen() && mSerialPort.open(devPath, baudRate) == 0) {
            mLogger.info("start {} serial port success", getName());
            isStarted = true;
            if (isReceive) {
                isReceiving = true;
                // The receive loop runs on the pool thread while this call returns true at once.
                ResidentThreadPoolExecutor.getInstance().execute(this);
            }
            return true;
        }
        mLogger.error("start {} serial port failed", getName());
        return false;
    }

    @Override
    public boolean start(SerialDeviceBean serialDeviceBean, boolean isReceive) {
        // A null bean returns false without closing the port that is currently open.
        if (serialDeviceBean == null) {
            mLogger.error("SerialDeviceBean is null");
            return false;
        }

        // Kept before the route is chosen because stop, send and the loop later read its type and
        // path.
        mSerialDevice = serialDeviceBean;
        // A non-empty path selects the SerialPort route; only a bean without a path goes to the
        // vendor control.
        if (!TextUtils.isEmpty(serialDeviceBean.getDevPath())) {
            return start(serialDeviceBean.getDevPath(), serialDeviceBean.getBaudRate(), isReceive);
        }
        // After stop, isStarted is false, so an exception from the vendor call below leaves the
        // result false.
        stop();
        try {
            isStarted = VndkManager.INSTANCE.getControl().openSerialPort(serialDeviceBean.getBaudRate(),
                    serialDeviceBean.getType()) == 0;
        } catch (Exception e) {
            mLogger.error("open serial port of type " + serialDeviceBean.getType() + " failed", e);
        }
        if (isStarted && isReceive) {
            isReceiving = true;
            ResidentThreadPoolExecutor.getInstance().execute(this);
        }
        mLogger.info("start {} serial port of type {}: {}", getName(), serialDeviceBean.getType(), isStarted);
        return isStarted;
    }

    @Override
    public void stop() {
        // Cleared first so the loop ends even if closing the port fails.
        isReceiving = false;
        if (mSerialPort.isOpen()) {
            mLogger.info("{} mSerialPort.close()", getName());
            mSerialPort.close();
        } else if (isStarted && mSerialDevice != null) {
            try {
                VndkManager.INSTANCE.getControl().closeSerialPort(mSerialDevice.getType());
            } catch (Exception e) {
                mLogger.error("close serial port failed", e);
            }
        }
        isStarted = false;
    }

    @Override
    public void send(byte[] data) {
        if (mSerialPort.isOpen()) {
            // data must not be null here; the whole array is sent.
            mSerialPort.send(data, data.length);
        } else if (isStarted()) {
            try {
                // The type route needs mSerialDevice, which the public start sets before isStarted
                // can become true.
                VndkManager.INSTANCE.getControl().writeSerialPort(mSerialDevice.getType(), data);
            } catch (Exception e) {
                mLogger.error("write serial port failed", e);
            }
        } else {
            mLogger.error("{} serial port is not open", getName());
        }
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void execute() {
        mLogger.info("{} receive thread started", getName());
        while (isReceiving) {
            if (!isStarted()) {
                mLogger.error("serial port is closed, break while");
                break;
            }
            // Re-checked every pass, so the loop follows the route that is open at that moment.
            boolean byPath = mSerialPort.isOpen();
            int readLen = byPath ? mSerialPort.recv(mReceiveBuffer, mReceiveBuffer.length) : readByType();
            // Only positive lengths reach onReceived; 0 and -1 (readByType returns -1 on an
            // exception) fall into the branch below.
            if (readLen > 0) {
                onReceived(mReceiveBuffer, readLen);
            } else {
                // Grouped as (byPath and the device file is gone) or receiving stopped: a
                // path-route read of 0 with the file still present just retries.
                if (byPath && !new File(mSerialDevice.getDevPath()).exists() || !isReceiving) {
                    mLogger.error("{}, break while, readLen = {}", getName(), readLen);
                    break;
                }
                if (!byPath) {
                    try {
                        // With the default 100 ms pause an idle vendor port is polled about ten
                        // times a second.
                        Thread.sleep(mOutTime);
                    } catch (InterruptedException e) {
                        // An interrupt during the pause ends the loop, and onClose still runs.
                        break;
                    }
                }
            }
        }
        mLogger.info("{} receive thread stopped", getName());
        // Runs on the pool thread however the loop ended, including the isStarted check and a
        // vanished device.
        onClose();
    }

    /**
     * Reads what the vendor service holds for this device's type into the receive buffer.
     */
    private int readByType() {
        try {
            // Asks for at most one buffer's worth of bytes.
            SerialPortBean bean = VndkManager.INSTANCE.getControl().readSerialPort(mSerialDevice.getType(),
                    mReceiveBuffer.length);
            // No bean or no data counts as an empty read, so the loop pauses and tries again.
            if (bean == null || bean.getData() == null) {
                return 0;
            }
            // Longer data is cut to the buffer: with 1024 bytes of buffer and 1500 returned, 1024
            // are copied and the rest are dropped.
            int length = Math.min(bean.getData().length, mReceiveBuffer.length);
            System.arraycopy(bean.getData(), 0, mReceiveBuffer, 0, length);
            return length;
        } catch (Exception e) {
            mLogger.error("read serial port failed", e);
            return -1;
        }
    }

    /**
     * 子类重写该方法处理接收到的数据
     */
    public abstract void onReceived(byte[] data, int dataLen);
}
