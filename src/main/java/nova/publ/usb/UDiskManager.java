/*
 * Static helpers that report whether each of two fixed USB mount directories exists, and that
 * return those two paths.
 */
package nova.publ.usb;

import java.io.File;

public class UDiskManager {
    private static String USB0_PATH = "/mnt/usb_storage/USB_DISK0/udisk0";
    private static String USB1_PATH = "/mnt/usb_storage/USB_DISK1/udisk0";
    public static boolean isUDisk0Existed(){
        boolean ret = false;
        // Any exception from the check is printed and the method returns false, the same result as
        // a missing directory.
        try{
            File file = new File(USB0_PATH);
            ret = file.exists();
        }catch (Exception e ){
            e.printStackTrace();
        }

        return ret;

    }

    public static boolean isUDisk1Existed(){
        boolean ret = false;
        try{
            File file = new File(USB1_PATH);
            ret = file.exists();
        }catch (Exception e ){
            e.printStackTrace();
        }

        return ret;

    }

    public static String getUDisk0Path() {
        return USB0_PATH;
    }

    public static String getUDisk1Path() {
        return USB1_PATH;
    }

}
