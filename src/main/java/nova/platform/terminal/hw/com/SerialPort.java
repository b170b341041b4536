/*
 * Java adapter for serial port I/O through a native library. The library is loaded once, when the
 * class initialises. open creates a native instance, keeps its handle in mObj, and frees it again
 * if the port fails to open. send and recv use that handle, and close releases it. A handle of -1
 * means no port is open, and each method checks for it before any native call.
 */
package nova.platform.terminal.hw.com;

import android.util.Log;

import java.io.File;

/**
 * 串口读写 LibAdapter
 *
 */
public class SerialPort
{
    private static final boolean mIsLoaded = loadLibrary("serial_port");
    /**
     * Native instance handle. The value -1 means none exists, which isOpen, send, recv and close
     * all test.
     */
    private long mObj = -1;
    private String mPortName;

    public boolean isOpen()
    {
        return mObj != -1;
    }

    public SerialPort()
    {
    }

    public int open(String portName, int baudrate)
    {
        // The name is stored before any check, so getPortName reports it even when open fails.
        mPortName = portName;

        if (mIsLoaded == false)
        {
            return -1;
        }

        // A -1 handle here means the native side could not create an instance, so nothing needs
        // freeing.
        mObj = _newInstance();

        if (mObj == -1)
        {
            return -1;
        }

        int ret = _open(mObj, portName, baudrate);

        // Any nonzero result is a failure. The instance is freed and the handle reset so the
        // object reads as closed and open can be called again.
        if (ret != 0) // 打开串口失败
        {
            _deleteInstance(mObj);
            mObj = -1;
        }

        return ret;
    }

    public void close()
    {
        if (mObj != -1)
        {
            // The port is closed while the handle is still valid, and only then is the native
            // instance deleted and the handle reset.
            _close(mObj);
            _deleteInstance(mObj);
            mObj = -1;
        }
    }

    public int send(byte[] buffer, int length)
    {
        if (mObj == -1)
        {
            return -1;
        }

        // Returns the native result as-is, or -1 above when no port is open.
        return _write(mObj, buffer, length);
    }

    public int recv(byte[] buffer, int length)
    {
        if (mObj == -1)
        {
            return -1;
        }

        return _read(mObj, buffer, length);
    }

    private static boolean loadLibrary(String libName)
    {
        boolean isLoaded = true;

        try
        {
            System.loadLibrary(libName);
        }
        catch (Throwable e)
        {
            // Set back to true only if the fallback load by absolute path succeeds; a failure
            // there is logged.
            isLoaded = false;

            File lib = new File("/system/lib/libserial_port.so");

            if (lib.exists())
            {
                try
                {
                    System.load("/system/lib/libserial_port.so");
                    isLoaded = true;
                }
                catch (Throwable t)
                {
                    Log.e("SerialPort", t.getMessage());
                }
            }
        }

        return isLoaded;
    }

    /**
     * @return the mPortName
     */
    public String getPortName()
    {
        return mPortName;
    }

    /**
     * @param mPortName the mPortName to set
     */
    public void setPortName(String mPortName)
    {
        this.mPortName = mPortName;
    }

    private native long _newInstance();

    private native int _deleteInstance(long obj);
    
    private native int _open(long obj, String portName, int baudrate);

    private native int _close(long obj);

    private native int _write(long obj, byte[] buffer, int length);

    private native int _read(long obj, byte[] buffer, int length);

}
