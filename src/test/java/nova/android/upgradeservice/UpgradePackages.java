package nova.android.upgradeservice;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.shadows.ShadowBuild;

import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.priv.terminal.syssetting.ShadowRecoverySystem;

/** Update packages (.nuzip) for this device, and the device's OS version, for upgrade tests. */
final class UpgradePackages {
    /** The first USB disk's mount point and the folder the program scans on it. */
    static final File USB_DISK = new File("/mnt/usb_storage/USB_DISK0");
    static final File USB_FOLDER = new File(USB_DISK, "udisk0");

    private UpgradePackages() {
    }

    /** Sets the device's OS version to T6V100000CN<build> (codename + "CN" + incremental). */
    static void setOsBuild(String build) {
        // Codename plus incremental form the version compared against; setOsBuild("0003") gives
        // T6V100000CN0003.
        ShadowBuild.setVersionCodename("T6V100000");
        ShadowBuild.setVersionIncremental(build);
    }

    /** Writes a .nuzip holding one OS package, osName, for this device's platform and product. */
    static File osNuzip(File target, String version, String osName) throws IOException {
        ISystemKernelInfoApi kernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        // NO_WRAP keeps the Base64 free of line breaks, which a JSON string cannot hold;
        // "os-4.zip" gives b3MtNC56aXA=.
        String identifier = Base64.encodeToString(osName.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Platform and product come from the device's own kernel info, so the package is feasible
        // on it.
        String description = "{\"excutionType\":\"IMMEDIATELY\",\"packetType\":\"OS\",\"version\":\"" + version
                + "\",\"packages\":[{\"version\":\"" + version + "\",\"type\":\"OS\",\"name\":\"" + osName
                + "\",\"identifier\":\"" + identifier + "\",\"startupAfterInstalled\":false,\"startupAfterBoot\":false,"
                + "\"supportedPlatforms\":[\"" + kernel.getPlatform() + "\"],\"supportedProducts\":[\""
                + kernel.getProductName() + "\"],\"isUpgradeAppAfterOS\":false}]}";
        // Creates the USB folder when the first package is written.
        target.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            zip.putNextEntry(new ZipEntry("package_description.json"));
            zip.write(description.getBytes(StandardCharsets.UTF_8));
            // The OS entry is itself a zip, nested inside the .nuzip.
            zip.putNextEntry(new ZipEntry(osName));
            // Closing the inner stream would also close the outer zip. finish writes the inner
            // zip's directory and leaves the outer stream open for its own close.
            try (ZipOutputStream os = new ZipOutputStream(zip) {
                @Override
                public void close() throws IOException {
                    finish();
                }
            }) {
                os.putNextEntry(new ZipEntry("payload.bin"));
                // The payload is the version string, so the images of different packages differ.
                os.write(version.getBytes(StandardCharsets.UTF_8));
            }
        }
        return target;
    }

    /** Deletes what an upgrade leaves: the USB disk, the unpacked update and recovery's command. */
    static void deleteUpgradeFiles() {
        delete(USB_DISK);
        // The mount parent goes only if it is empty once the disk is gone.
        USB_DISK.getParentFile().delete();
        delete(new File("/cache/update"));
        ShadowRecoverySystem.COMMAND_FILE.delete();
        ShadowRecoverySystem.COMMAND_FILE.getParentFile().delete();
    }

    /** Deletes a file or a folder with all it holds. */
    static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
