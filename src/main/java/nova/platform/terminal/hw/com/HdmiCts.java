/*
 * Java adapter over a native HDMI library for EDID reads, output power and audio settings, HDMI-in
 * resolution and display modes. The library is loaded once, when the class initialises, and the
 * result is kept in mIsLoaded. Every public method checks that flag first and returns false, or
 * -1, without any native call when the library is missing. Native return codes are read
 * differently per method, so success rules are noted at each call.
 */
package nova.platform.terminal.hw.com;

import java.io.File;

/**
 * LibAdapter for hdmi
 */
public class HdmiCts
{
    /**
     * loadLibrary catches every Throwable, so class initialisation does not fail when the library
     * is absent; the flag simply stays false.
     */
    private static final boolean mIsLoaded = loadLibrary("hdmi-cts");

    /**
     * load shared library
     * 
     * @param libName
     *            - library name
     * @return true is successful; false, otherwise
     */
    private static boolean loadLibrary(String libName)
    {
        try
        {
            System.loadLibrary(libName);
            return true;
        }
        catch (Throwable t)
        {
            // Fallback when the library name cannot be resolved: load by absolute system path, and
            // only if that file exists.
            File lib = new File("/system/lib/libhdmi-cts.so");
            if (lib.exists())
            {
                try
                {
                    System.load("/system/lib/libhdmi-cts.so");
                    return true;
                }
                catch (Throwable e)
                {
                }
            }
        }

        return false;
    }

    public HdmiCts()
    {

    }

    /**
     * determine if the library is loaded
     * 
     * @return true, loaded; false, otherwise
     */
    public boolean isLoaded()
    {
        return mIsLoaded;
    }

    public boolean readHdmiOutEdidBlock(byte[] edidCache)
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        // Only a positive native result counts as success; zero or a negative value gives false.
        return readHdmiOutEdid(edidCache) > 0;
    }

    public boolean setHdmiOutPowerDown()
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        // The native return value is discarded, so true only means the library was loaded and the
        // call was made.
        setHdmiOutDown();

        return true;
    }

    public boolean setHdmiOutPowerUp()
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        setHdmiOutUp();

        return true;
    }

    public boolean writeHdmiOutAudioResolution(String formt, int channel, boolean is8ch)
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        return writeHdmiOutResolution(formt, channel, is8ch) > 0;
    }

    public boolean setPowerDownHdmiIn()
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        powerDownHdmiIn();

        return true;
    }

    public boolean readHdmiInRegisterResolution(byte[] mEdidBuffer)
    {
        if (mIsLoaded == false)
        {
            return false;
        }

        // Unlike the EDID read, a zero native result counts as success here.
        return readHdmiInResolution(mEdidBuffer) >= 0;
    }

    public int setDisplayResolution(int port, int width, int height)
    {
        if (mIsLoaded == false)
        {
            return -1;
        }
        // The native result is passed through unchanged; -1 above is the value used when the
        // library is not loaded.
        return addDisplayResolution(port, width, height);
    }

    private native int writeHdmiOutResolution(String value, int i, boolean is8ch);

    private native int setHdmiOutDown();

    private native int setHdmiOutUp();

    private native int powerDownHdmiIn();

    private native int readHdmiOutEdid(byte[] edidCache);

    private native int readHdmiInResolution(byte[] buffer);

    private native int addDisplayResolution(int port, int width, int height);
}
