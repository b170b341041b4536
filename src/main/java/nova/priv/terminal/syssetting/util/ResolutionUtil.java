/*
 * Reads and changes display output modes for the TV or HDMI output. The three DisplayOutputManager
 * wrappers first read the output's interface type from its sysfs property file via getDisplayMode.
 * They then pass that type with displayType to the manager, and on RemoteException return an empty
 * string, null or -1 instead. setCustomResolution bypasses the manager and writes a mode straight
 * into the output's sysfs addmode file.
 */
package nova.priv.terminal.syssetting.util;

import android.os.DisplayOutputManager;
import android.os.RemoteException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import nova.android.toolscomponent.FileUtils;

public class ResolutionUtil {

    public static String getCurrentResolution(int outputType, int displayType) {
        String mode = "";
        try {
            DisplayOutputManager display = new DisplayOutputManager();
            final int type = getDisplayMode(displayType);
            mode = display.getCurrentMode(type, displayType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mode;
    }

    public static String[] getSupportedResolution(int outputType, int displayType) {
        String[] supportedMode = null;
        try {
            DisplayOutputManager display = new DisplayOutputManager();
            final int type = getDisplayMode(displayType);
            supportedMode = display.getModeList(type, displayType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return supportedMode;
    }

    public static int setResolution(int outputType, int displayType, String resolution) {
        int ret = -1;
        try {
            DisplayOutputManager display = new DisplayOutputManager();
            final int type = getDisplayMode(displayType);
            // The mode is set first, then the interface is enabled, and only then is the
            // configuration saved. The save call's result becomes the return value.
            display.setMode(type, displayType, resolution);
            display.setInterface(type, displayType, true);
            ret = display.saveConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes the given mode, NUL-terminated, to the display's sysfs file.
     */
    public static int setCustomResolution(int displayType, String resolution) {
        int ret = -1;
        String file = "/sys/class/display/TV/addmode";
        try {
            // displayType 1 selects TV and 4 selects HDMI; any other value keeps the TV path set
            // above.
            if (displayType == 1) {
                file = "/sys/class/display/TV/addmode";
            } else if (displayType == 4) {
                file = "/sys/class/display/HDMI/addmode";
            }
            String text = resolution + '\0';
            FileUtils.writeText(text , file , false);
            // Reaching here means the write raised nothing; any exception from it leaves -1.
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Reads the first character of the display's property file: 0 or 1, otherwise -1.
     */
    private static int getDisplayMode(int displayType) {
        String path = "/sys/class/display/TV/property";
        FileInputStream is = null;
        try {
            if (displayType == 1) {
                path = "/sys/class/display/TV/property";
            } else if (displayType == 4) {
                path = "/sys/class/display/HDMI/property";
            }

            is = new FileInputStream(path);
            // available() is taken as the whole file size, and an empty file skips parsing and
            // yields -1.
            int size = is.available();
            if (size > 0) {
                byte[] data = new byte[size];
                is.read(data);
                is.close();
                // Only the first character counts, so content "1" followed by a newline gives 1,
                // and any other first character falls through to -1.
                String value = new String(data).substring(0, 1);
                if (value.equals("0")) {
                    return 0;
                } else if (value.equals("1")) {
                    return 1;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path out of the try, including the early returns and the
            // exception paths.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return -1;
    }
}
