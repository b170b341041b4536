/*
 * Reads and writes global-spots settings in a RemoteDBSharePreference built once from the
 * application context by a lazily created singleton; both accessors are synchronized on that
 * instance.
 */
package nova.platform.terminal.module;

import nova.platform.terminal.provider.RemoteDBSharePreference;
import nova.publ.app.ApplicationWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalSpotsStoreHelper {

    private static GlobalSpotsStoreHelper helper;
    private static Logger logger = LoggerFactory.getLogger("GlobalSpots");
    private RemoteDBSharePreference preference;

    public static GlobalSpotsStoreHelper getInstance() {
        if (helper == null) {
            helper = new GlobalSpotsStoreHelper();
        }
        return helper;
    }


    private GlobalSpotsStoreHelper() {
        preference = new RemoteDBSharePreference(ApplicationWrapper.getContext());
    }

    synchronized public void saveNormalProgramStatus(String status) {
        if (null != preference) {
            preference.saveString("GLOBAL_SPOTS_NORMAL_PROGRAM_STATUS", status);
            logger.debug("GlobalSpotsStoreHelper saveNormalProgramStatus, status = " + status);
        }
    }

    /**
     * Returns the stored GLOBAL_SPOTS_STATE, or 3 when nothing is stored, and -1 only when no
     * preference object exists.
     */
    synchronized public int getGlobalSpotsState() {
        int state = -1;
        if (null != preference) {
            state = preference.getInt("GLOBAL_SPOTS_STATE", 3);
        }
        return state;
    }
}
