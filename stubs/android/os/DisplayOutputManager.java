// Stand-in for the device firmware's vendor display-output service (android.os.DisplayOutputManager),
// which no SDK holds: it keeps each output's mode as the firmware would report it, with no display
// behind it. Every output offers the same modes, in the firmware's "<width>x<height>p-<rate>" form;
// a mode the output doesn't offer is refused and the current one stays.
package android.os;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DisplayOutputManager {
    private static final String[] MODES = {"1920x1080p-60", "1280x720p-60", "1024x768p-60"};
    private static final Map<String, String> CURRENT = new HashMap<>();

    public String getCurrentMode(int display, int type) throws RemoteException {
        synchronized (CURRENT) {
            String mode = CURRENT.get(display + "/" + type);
            return mode != null ? mode : MODES[0];
        }
    }

    public String[] getModeList(int display, int type) throws RemoteException {
        return MODES.clone();
    }

    public void setMode(int display, int type, String mode) throws RemoteException {
        if (!Arrays.asList(MODES).contains(mode)) {
            return;
        }
        synchronized (CURRENT) {
            CURRENT.put(display + "/" + type, mode);
        }
    }

    public void setInterface(int display, int type, boolean enable) throws RemoteException {
    }

    public int saveConfig() throws RemoteException {
        return 0;
    }
}
