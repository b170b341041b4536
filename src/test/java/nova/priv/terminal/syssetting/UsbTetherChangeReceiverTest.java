package nova.priv.terminal.syssetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.util.UsbTetheringMode;

@RunWith(RobolectricTestRunner.class)
public class UsbTetherChangeReceiverTest {
    @Test
    public void usbStateChangesTellWhetherRndisIsTethered() {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        connectivity.setUsbTethering(true);
        usbState(app, true);
        assertTrue(UsbTetheringMode.getInstance().isRndisExist());

        connectivity.setUsbTethering(false);
        usbState(app, false);
        assertFalse(UsbTetheringMode.getInstance().isRndisExist());
    }

    /**
     * Connected and configured are always sent together. The idle gives the receiver time to
     * handle the broadcast before the assertion.
     */
    private static void usbState(Application app, boolean connected) {
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_STATE)
                .putExtra(UsbManager.USB_CONNECTED, connected).putExtra(UsbManager.USB_CONFIGURED, connected));
        ProgramHost.idle(200);
    }
}
