/*
 * Records in a shared preference store whether the screen configuration still needs an update. A
 * lazily created single instance wraps a RemoteDBSharePreference built on the application context,
 * and its two save methods write true or false to the same key while holding the instance lock. A
 * nested type holds a list of windows.
 */
package nova.platform.terminal.util;

import android.util.Log;

import java.util.List;

import nova.platform.terminal.provider.RemoteDBSharePreference;
import nova.publ.app.ApplicationWrapper;

import novj.platform.vxkit.cloud.vnnox.bean.request.Window;

/**
 * Need to update screen configuration?
 */

public class ScreenConfigUpdatedRecorder {
    private static ScreenConfigUpdatedRecorder recorder;
    RemoteDBSharePreference preference;

    public static ScreenConfigUpdatedRecorder getInstance() {
        if (recorder == null) {
            recorder = new ScreenConfigUpdatedRecorder();
        }
        return recorder;
    }

    private ScreenConfigUpdatedRecorder() {
        preference = new RemoteDBSharePreference(ApplicationWrapper.getContext());
    }

    public void saveNeedUpdated() {
        synchronized (this) {
            // True marks an update as pending; saveUpdateCompleted writes false to the same key,
            // so whichever call runs last decides the stored value.
            preference.saveBoolean("SCREEN_CONFIG_UPDATED", true);
            Log.d("ZXM", "save need updated");
        }
    }

    public void saveUpdateCompleted() {
        synchronized (this) {
            preference.saveBoolean("SCREEN_CONFIG_UPDATED", false);
            Log.d("ZXM", "save update Completed");
        }
    }


    /**
     * Holds a list of Window objects and exposes only a getter. As a non-static inner class, each
     * instance needs an enclosing recorder.
     */
    public class WindowsReportResult {
        private List<Window> window;

        public List<Window> getWindow() {
            return window;
        }
    }

}
