/*
 * Builds the terminal's storage layout as path strings and creates part of it on demand. Most
 * paths grow from /mnt/sdcard/nova/viplex_terminal, made from HOME_DIR and INTERNAL_SDCARD_DIR, so
 * changing a base constant moves every directory under it. The arrays group paths for callers: the
 * three storage roots with their media folders and disk names, the internal program folders, and
 * DIRECTORY_LIST, which create() walks to make the core directories. Some strings are relative or
 * lack /mnt, and some end in a slash, so they must be joined exactly as written.
 */
package nova.android.commonlibrary.consts;

import java.io.File;

public class WorkingDirectory {
    // System root
    public static final String HOME_DIR = "/mnt";
    public static final String SDCARD_TYPE = "sdcard";
    public static final String UDISK0 = "udisk0";

    // Nova dirs
    public static final String NOVA_VIPLEX_TERMINAL = "nova" + File.separator + "viplex_terminal";

    /**
     * This path is relative, with no leading separator: sdcard/nova/viplex_terminal. The FTP-side
     * paths below put only a separator in front of it, which gives a path without /mnt.
     */
    public static final String INTERNAL_SDCARD_DIR = "sdcard" + File.separator + NOVA_VIPLEX_TERMINAL;
    /**
     * With / as the separator this is /mnt/sdcard/nova/viplex_terminal. It is the parent of the
     * program, media, config, cache, log and cloud directories.
     */
    public static final String HOME_SDCARD_DIR = HOME_DIR + File.separator + INTERNAL_SDCARD_DIR;
    public static final String PROGRAM_DIR = HOME_SDCARD_DIR + File.separator + "program";
    public static final String LOST_DIR = HOME_DIR + File.separator + "sdcard" + File.separator + "LOST.DIR";
    /**
     * This one is relative too: sdcard/nova/viplex_terminal/changed, with neither /mnt nor a
     * leading separator.
     */
    public static final String CHANGED_FILE_DIR = INTERNAL_SDCARD_DIR + File.separator + "changed";

    // FileExchange
    public static final String SD_ROOT_DIR = HOME_DIR + File.separator + "sdcard";
    /**
     * Both USB roots end in udisk0; only the USB_DISK0 or USB_DISK1 segment tells them apart, as
     * in /mnt/usb_storage/USB_DISK1/udisk0.
     */
    public static final String USB_ROOT_DIR_0 = HOME_DIR + File.separator + "usb_storage" + File.separator + "USB_DISK0" + File.separator + "udisk0";
    public static final String USB_ROOT_DIR_1 = HOME_DIR + File.separator + "usb_storage" + File.separator + "USB_DISK1" + File.separator + "udisk0";
    public static final String USB_MEDIA_DIR_0 = USB_ROOT_DIR_0 + File.separator + NOVA_VIPLEX_TERMINAL + File.separator + "media";
    public static final String USB_MEDIA_DIR_1 = USB_ROOT_DIR_1 + File.separator + NOVA_VIPLEX_TERMINAL + File.separator + "media";

    public static final String MEDIA_DIR = HOME_SDCARD_DIR + File.separator + "media";

    /**
     * ROOT_PATHS, MEDIA_SAVE_PATHS and DISK_NAMES line up by index: 0 is the internal sdcard, 1
     * the first USB disk and 2 the second. Reordering one array means reordering all three.
     */
    public static final String[] ROOT_PATHS = {SD_ROOT_DIR, USB_ROOT_DIR_0, USB_ROOT_DIR_1};

    public static final String[] MEDIA_SAVE_PATHS = {MEDIA_DIR, USB_MEDIA_DIR_0, USB_MEDIA_DIR_1};

    public static final String[] DISK_NAMES = {"sdcard", "USB_DISK0", "USB_DISK1"};

    public static final String CONFIG_DIR = HOME_SDCARD_DIR + File.separator + "config";

    public static final String CACHE_DIR = HOME_SDCARD_DIR + File.separator + "cache";

    public static final String PLAYLOG_DIR = HOME_SDCARD_DIR + File.separator + "play_log";

    public static final String RUNNINGLOG_DIR = HOME_SDCARD_DIR + File.separator + "running_log";

    public static final String CLOUD_DIR = HOME_SDCARD_DIR + File.separator + "cloud";

    public static final String CLOUD_TEMP_DIR = CLOUD_DIR + File.separator + "temp";

    public static final String CLOUD_PROGRAM_DIR = CLOUD_DIR + File.separator + "program";

    /**
     * WorkingDirectory.MODULE_UPDATE is declared further down. The reference is legal because it
     * is qualified by the class name. It yields module_update rather than null because a static
     * final String set from a literal is a constant, initialized before other static fields. The
     * result, /sdcard/nova/viplex_terminal/module_update, has no /mnt.
     */
    public static final String MODULE_UPDATE_DIR = File.separator + INTERNAL_SDCARD_DIR + File.separator + WorkingDirectory.MODULE_UPDATE;

    public static final String CLOUD_TEMP_SPOTS_DIR = CLOUD_DIR + File.separator + "temp_spots";

    public static final String CLOUD_PROGRAM_SPOTS_DIR = CLOUD_DIR + File.separator + "program_spots";

    public static final String CLOUD_TEMP_PRESET_DIR = CLOUD_DIR + File.separator + "temp_preset";

    public static final String CLOUD_PROGRAM_PRESET_DIR = CLOUD_DIR + File.separator + "program_preset";

    public static final String CLOUD_TEMP_FIXED_POINT_DIR = CLOUD_DIR + File.separator + "temp_fixed_point";

    public static final String CLOUD_PROGRAM_FIXED_POINT_DIR = CLOUD_DIR + File.separator + "program_fixed_point";

    /**
     * Default save directory of a partial program update; its temporary directory is this path
     * with "_TEMP" appended.
     */
    public static final String PARTIAL_UPDATE_PROGRAM_DIR = CLOUD_DIR + File.separator + "partial_update";

    /**
     * SDK programs and their temporary copies sit under sdk, apart from the cloud tree, yet both
     * are listed in INTERNAL_PROGRAM_DIRS.
     */
    public static final String SDK_PROGRAM_DIR = HOME_SDCARD_DIR + File.separator + "sdk" + File.separator + "program";

    public static final String SDK_PROGRAM_TEMP_DIR = HOME_SDCARD_DIR + File.separator + "sdk" + File.separator + "temp";

    /**
     * Relative to a U-disk's root: the programs a U-disk carries, beside its nova/media.
     */
    public static final String UDISK_PROGRAM_DIR = "nova" + File.separator + "program";

    /**
     * Every directory on the internal storage that holds programs, finished or being downloaded.
     */
    public static final String[] INTERNAL_PROGRAM_DIRS = {PROGRAM_DIR, CLOUD_PROGRAM_DIR, CLOUD_TEMP_DIR,
            CLOUD_PROGRAM_SPOTS_DIR, CLOUD_TEMP_SPOTS_DIR, CLOUD_PROGRAM_PRESET_DIR, CLOUD_TEMP_PRESET_DIR,
            CLOUD_PROGRAM_FIXED_POINT_DIR, CLOUD_TEMP_FIXED_POINT_DIR, PARTIAL_UPDATE_PROGRAM_DIR,
            PARTIAL_UPDATE_PROGRAM_DIR + "_TEMP", SDK_PROGRAM_DIR, SDK_PROGRAM_TEMP_DIR};

    public static final String CLOUD_JOB_DIR = CLOUD_DIR + File.separator + "job";

    public static final String CLOUD_PLUGIN_DIR = CLOUD_DIR + File.separator + "plugin";

    public static final String SCREEN_SHOT_DIR = CACHE_DIR + File.separator + "screenShots";

    public static final String RECV_CARD_FILE_DIR = CACHE_DIR + File.separator + "recvcard";

    /**
     * Receiving-card files: updates, parameter backups and their config, restores (local and from
     * the cloud) and screen config files. Clients reach them over FTP at the same path less "/mnt".
     */
    public static final String RECEIVE_CARD_DIR = CONFIG_DIR + File.separator + "receive_card";
    public static final String RECEIVE_CARD_UPDATE_DIR = RECEIVE_CARD_DIR + File.separator + "update";
    public static final String RECEIVE_CARD_BACKUP_DIR = RECEIVE_CARD_DIR + File.separator + "backup";
    public static final String RECEIVE_CARD_BACKUP_CONFIG_DIR = RECEIVE_CARD_DIR + File.separator + "backup_config";
    public static final String RECEIVE_CARD_RECOVER_DIR = RECEIVE_CARD_DIR + File.separator + "recover";
    public static final String RECEIVE_CARD_RECOVER_LOCAL_DIR = RECEIVE_CARD_RECOVER_DIR + File.separator + "local";
    public static final String RECEIVE_CARD_RECOVER_CLOUD_DIR = RECEIVE_CARD_RECOVER_DIR + File.separator + "cloud";
    public static final String RECEIVE_CARD_SCR_DIR = RECEIVE_CARD_DIR + File.separator + "scr";

    public static final String REBOOT_DIR = CONFIG_DIR + File.separator + "reboot";

    public static final String SENSOR_CONFIG_DIR = CONFIG_DIR + File.separator + "sensor";

    public static final String CUSTOM_FONT_DIR = HOME_SDCARD_DIR + File.separator + "font";

    public static final String LCT = CONFIG_DIR + File.separator + "lct";
    /**
     * This is LCT with the leading /mnt removed: /sdcard/nova/viplex_terminal/config/lct. The
     * three paths below extend this form, not LCT.
     */
    public static final String LCT_FTP = File.separator + INTERNAL_SDCARD_DIR + File.separator + "config" + File.separator + "lct";
    /**
     * These three end in a slash, so a file name can be appended directly; adding a separator
     * would give a double slash.
     */
    public static final String TEST_LOCATION_BG = LCT_FTP + File.separator + "test_location/";
    public static final String BACK_UP = LCT_FTP + File.separator + "back_up/";
    public static final String REVISE_COEFFICIENT = LCT_FTP + File.separator + "revise/";

    public static final String LOGS_DIR = HOME_SDCARD_DIR + File.separator + "logs";

    public static final String LOG_ZIP_DIR = HOME_SDCARD_DIR + File.separator + "log_zip/";

    /**
     * create() makes only these directories. Others in this class, such as the receive-card,
     * sensor, key, spots, preset and SDK folders, are not created by it.
     */
    public static final String[] DIRECTORY_LIST = {
            HOME_DIR,
            PROGRAM_DIR,
            MEDIA_DIR,
            CONFIG_DIR,
            CACHE_DIR,
            PLAYLOG_DIR,
            CLOUD_DIR,
            CLOUD_TEMP_DIR,
            CLOUD_PROGRAM_DIR,
            CLOUD_JOB_DIR,
            SCREEN_SHOT_DIR,
            RECV_CARD_FILE_DIR,
            REBOOT_DIR,
            CLOUD_PLUGIN_DIR,
            RUNNINGLOG_DIR,
            CUSTOM_FONT_DIR,
            LOGS_DIR
    };

    /**
     * TYPE_CRASHLOG and the other two are declared below but are constants, so these paths end in
     * logs/crashlog, logs/4Gchecklog and logs/updatelog rather than in null.
     */
    public static final String CRASHLOG_DIR = LOGS_DIR + File.separator + WorkingDirectory.TYPE_CRASHLOG;
    public static final String CHECK4GLOG_DIR = LOGS_DIR + File.separator + WorkingDirectory.TYPE_4GCHECKLOG;
    public static final String UPDATELOG_DIR = LOGS_DIR + File.separator + WorkingDirectory.TYPE_UPDATELOG;

    /**
     * The / inside this literal is hard-coded, so the path relies on / being the file separator.
     */
    public static final String FPGA_CACHE_FILE = CONFIG_DIR + File.separator + "HWFPGAConfig/fpgaRegData.hex";

    public static final String RECEIVE_CARD_FPGA_CACHE_FILE = CONFIG_DIR + File.separator + "HWFPGAConfig/receive_card_fpga.hex";

    public static final String PRE_INSTALL_APP_PATH = "/system/preinstall/";

    public static final String PRE_INSTALL_NUZIP_PATH = "/system/update/";

    public static final String THIRD_MEDIA = "third_media";

    public static final String THIRD_MEDIA_DIR = MEDIA_DIR + File.separator + THIRD_MEDIA;

    public static final String CACHE_ROOT_DIR = "/cache";

    public static final String MODULE_UPDATE = "module_update";

    public static final String TYPE_PROGRAM = "program";
    public static final String TYPE_CHANGED = "changed";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_MEDIA = "media";
    public static final String TYPE_RUNNINGLOG = "running_log";
    public static final String TYPE_PLAYLOG = "play_log";
    public static final String TYPE_CRASHLOG = "crashlog";
    public static final String TYPE_4GCHECKLOG = "4Gchecklog";
    public static final String TYPE_UPDATELOG = "updatelog";

    public static final String SSL_KEY = "ssl.jks";
    public static final String JKS_DIRECTORY = CONFIG_DIR + File.separator + "key";
    /**
     * Walks DIRECTORY_LIST and makes each missing path with mkdirs, which also creates missing
     * parents, so the order of the list does not matter; a path that already exists is left alone.
     */
    public static void create() {
        for (String dir : DIRECTORY_LIST) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
