package nova.android.hwcommunication;

import java.io.File;

import nova.android.hwcommunication.bean.SerialDeviceBean;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor;
import nova.platform.terminal.hw.com.SerialPort;

/**
 * Owns one serial port. When asked, it runs a receive loop on the resident pool that hands each
 * successful read to onReceived.
 */
public abstract class AbstractSerialDeviceTransceiver extends AbstractNamedRunnable implements ISerialTransceiver {
    private static final int RECEIVE_BUFFER_SIZE = 1024;
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("AbstractSerialDeviceTransceiver");
    protected boolean isReceiving = false;
    private SerialDeviceBean mSerialDevice;
    private SerialPort mSerialPort = new SerialPort();
    private byte[] mReceiveBuffer;

    public AbstractSerialDeviceTransceiver(int bufferSize, String name) {
        super(name);
        mReceiveBuffer = new byte[bufferSize];
    }

    public AbstractSerialDeviceTransceiver(String name) {
        this(RECEIVE_BUFFER_SIZE, name);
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

    private boolean start(String devPath, int baudRate, boolean isReceive) {
        // Closing first ends any running receive loop, so the same object can be restarted on a
        // new path.
        stop();
        if (!mSerialPort.isOpen() && mSerialPort.open(devPath, baudRate) == 0) {
            mLogger.info("start {} serial port success", getName());
            if (isReceive) {
                // Set before the task is submitted, or execute would see it false and exit at
                // once.
                isReceiving = true;
                ResidentThreadPoolExecutor.getInstance().execute(this);
            }
            return true;
        }
        mLogger.error("start {} serial port failed", getName());
        return false;
    }

    @Override
    public boolean start(SerialDeviceBean serialDeviceBean, boolean isReceive) {
        if (serialDeviceBean == null) {
            mLogger.error("SerialDeviceBean is null");
            return false;
        }

        // Stored before opening because the receive loop checks this device's path after every
        // empty read.
        mSerialDevice = serialDeviceBean;
        return start(serialDeviceBean.getDevPath(), serialDeviceBean.getBaudRate(), isReceive);
    }

    @Override
    public void stop() {
        isReceiving = false;
        if (mSerialPort.isOpen()) {
            mLogger.info("{} mSerialPort.close()", getName());
            mSerialPort.close();
        }
    }

    @Override
    public void send(byte[] data) {
        if (isStarted()) {
            // data must not be null, and its whole length is sent.
            mSerialPort.send(data, data.length);
        } else {
            mLogger.error("{} serial port is not open", getName());
        }
    }

    @Override
    public boolean isStarted() {
        return mSerialPort.isOpen();
    }

    @Override
    public void execute() {
        mLogger.info("{} receive thread started", getName());
        while (isReceiving) {
            if (!mSerialPort.isOpen()) {
                mLogger.error("serial port is closed, break while");
                break;
            }
            int readLen = mSerialPort.recv(mReceiveBuffer, mReceiveBuffer.length);
            if (readLen > 0) {
                // The same buffer is reused for every read, so onReceived must copy any of the
                // first dataLen bytes it needs to keep.
                onReceived(mReceiveBuffer, readLen);
            } else {
                // A zero or negative read retries while the device file exists. The loop stops
                // once the file is gone or stop was called.
                if (!new File(mSerialDevice.getDevPath()).exists() || !isReceiving) {
                    mLogger.error("{}, break while, readLen = {}", getName(), readLen);
                    break;
                }
            }
        }
        mLogger.info("{} receive thread stopped", getName());
    }

    /**
     * 子类重写该方法处理接收到的数据
     */
    public abstract void onReceived(byte[] data, int dataLen);
}
