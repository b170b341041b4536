/*
 * Groups integer and string constants into nested holder classes by topic: USB mode, uninstall and
 * install flags, picture format names and display interface kinds. The values are plain codes with
 * no behaviour attached, so callers compare against or pass these numbers directly.
 */
package nova.android.syssettingcomponent.external.contract;

public class Constant {
    public static class UsbModes {
        public static final int MODE_HOST = 1;
        public static final int MODE_SLAVE = 2;
    }

    public static class UninstallFlags {
        public static final int DELETE_KEEP_DATA = 1;
        public static final int DELETE_ALL_USERS = 2;
    }

    public static class PictureTypes {
        public static final String TYPE_PNG = "PNG";
        public static final String TYPE_JPG = "JPG";
    }

    public static class DisplayTypes {
        public static final int DISPLAY_INTERFACE_TV = 1;
        public static final int DISPLAY_INTERFACE_YPBPR = 2;
        public static final int DISPLAY_INTERFACE_VGA = 3;
        public static final int DISPLAY_INTERFACE_HDMI = 4;
        public static final int DISPLAY_INTERFACE_LCD = 5;
    }

    /**
     * The positive values 2, 8, 16 and 64 are distinct single bits, so they can be combined with
     * bitwise OR. The -1 entry has every bit set, so OR-ing it with any of them gives -1 again.
     */
    public static class InstallFlags {
        public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
        public static final int INSTALL_REPLACE_EXISTING = 2;
        public static final int INSTALL_EXTERNAL = 8;
        public static final int INSTALL_INTERNAL = 16;
        public static final int INSTALL_ALL_USERS = 64;
    }
}
