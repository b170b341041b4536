/*
 * Builds the fixed file-system paths the terminal uses for programs, media, configuration, caches,
 * logs and cloud data, as string constants joined with File.separator. Most paths hang off
 * HOME_SDCARD_DIR, which with a '/' separator resolves to /mnt/sdcard/nova/viplex_terminal. The
 * USB roots, LOST_DIR and the ftp lct paths use their own prefixes. ROOT_PATHS, MEDIA_SAVE_PATHS
 * and DISK_NAMES are aligned by index: 0 is internal storage, 1 is USB_DISK0 and 2 is USB_DISK1.
 */
package nova.platform.terminal;

import java.io.File;

public class WorkingDirectory {
	/** Internal Storage Dir
	 * 创建在内部存储器文件夹/nova/viplex_terminal  
	 */
	public static final String NOVA_VIPLEX_TERMINAL = "nova" + File.separator + "viplex_terminal";
	/**
	 * Has no leading separator, so it is relative: sdcard/nova/viplex_terminal.
	 */
	public static final String INTERNAL_SDCARD_DIR = "sdcard" + File.separator + NOVA_VIPLEX_TERMINAL;
	public static final String HOME_SDCARD_DIR = "/mnt" + File.separator + INTERNAL_SDCARD_DIR;

	/** 节目文件夹路径 */
	public static final String PROGRAM_DIR = HOME_SDCARD_DIR + File.separator + "program";

	/**
	 * Resolves to /mnt/sdcard/LOST.DIR, outside the viplex_terminal tree.
	 */
	public static final String LOST_DIR = "/mnt" + File.separator + "sdcard" + File.separator + "LOST.DIR";
	/**
	 * Built from the relative INTERNAL_SDCARD_DIR, so it resolves to
	 * sdcard/nova/viplex_terminal/changed with no /mnt prefix.
	 */
	public static final String CHANGED_FILE_DIR = INTERNAL_SDCARD_DIR  + File.separator + "changed";

	public static final String SD_ROOT_DIR = "/mnt" + File.separator + "sdcard";
	/**
	 * Both USB roots end in udisk0; only the disk folder, USB_DISK0 or USB_DISK1, differs.
	 */
	public static final String USB_ROOT_DIR_0 = "/mnt" + File.separator + "usb_storage" + File.separator + "USB_DISK0" + File.separator + "udisk0";
	public static final String USB_ROOT_DIR_1 = "/mnt" + File.separator + "usb_storage" + File.separator + "USB_DISK1" + File.separator + "udisk0";

	public static final String USB_MEDIA_DIR_0 = USB_ROOT_DIR_0 + File.separator + NOVA_VIPLEX_TERMINAL + File.separator + "media";
	public static final String USB_MEDIA_DIR_1 = USB_ROOT_DIR_1 + File.separator + NOVA_VIPLEX_TERMINAL + File.separator + "media";
	/** 媒资文件夹路径 */
	public static final String MEDIA_DIR = HOME_SDCARD_DIR + File.separator + "media";

	// 加载的顺序是：内部存储设备、USB0、USB1
	public static final String[] ROOT_PATHS= new String[]{SD_ROOT_DIR,USB_ROOT_DIR_0,USB_ROOT_DIR_1};

	// 下载保存的时候对应的文件夹
	public static final String[] MEDIA_SAVE_PATHS= new String[]{MEDIA_DIR,USB_MEDIA_DIR_0,USB_MEDIA_DIR_1};
	
	// 外部存储设备的磁盘名
	public static final String[] DISK_NAMES=new String[]{"sdcard","USB_DISK0","USB_DISK1"};
	/** 配置文件夹路径 */
	public static final String CONFIG_DIR = HOME_SDCARD_DIR + File.separator + "config";
	public static final String CACHE_DIR = HOME_SDCARD_DIR + File.separator + "cache";
	/** 播放日志文件夹 */
	public static final String PLAYLOG_DIR = HOME_SDCARD_DIR + File.separator + "play_log";
	public static final String RUNNINGLOG_DIR = HOME_SDCARD_DIR + File.separator + "running_log";
	/** 统一的log文件夹 */
	public static final String LOGS_DIR = HOME_SDCARD_DIR + File.separator + "logs";
	/**
	 * Log subfolders sit under LOGS_DIR, for example
	 * /mnt/sdcard/nova/viplex_terminal/logs/crashlog.
	 */
	public static final String CRASHLOG_DIR = LOGS_DIR + File.separator + "crashlog";
	/** 检测4G模块的log */
	public static final String CHECK4GLOG_DIR = LOGS_DIR + File.separator + "4Gchecklog";
	/** 更新节目或更新终端的log */
	public static final String UPDATELOG_DIR = LOGS_DIR + File.separator + "updatelog";
	public static final String CLOUD_DIR = HOME_SDCARD_DIR + File.separator + "cloud";
	public static final String CLOUD_TEMP_DIR = CLOUD_DIR + File.separator + "temp";
	public static final String CLOUD_PROGRAM_DIR = CLOUD_DIR + File.separator + "program";
	
	/**
	 * The spots folders sit beside temp and program directly under CLOUD_DIR, not inside them.
	 */
	public static final String CLOUD_TEMP_SPOTS_DIR = CLOUD_DIR + File.separator + "temp_spots";
	public static final String CLOUD_PROGRAM_SPOTS_DIR = CLOUD_DIR + File.separator + "program_spots";
	
	public static final String CLOUD_JOB_DIR = CLOUD_DIR + File.separator + "job";
	public static final String CLOUD_PLUGIN_DIR = CLOUD_DIR + File.separator + "plugin";
	/** 截图路径 */
	public static final String SCREEN_SHOT_DIR = CACHE_DIR + File.separator + "screenShots";
	public static final String RECV_CARD_FILE_DIR = CACHE_DIR+File.separator + "recvcard";
	/** 重启文件夹 */
	public static final String REBOOT_DIR = CONFIG_DIR + File.separator + "reboot";

	/** 自定义字体路径的的存放路径 */
	public static final String CUSTOM_FONT_DIR = HOME_SDCARD_DIR + File.separator + "font";
	/** 拉线矫正统一根路径 */
	public static final String LCT = CONFIG_DIR + File.separator + "lct";
	/** ftp拉线矫正统一根路径*/
	public static final String LCT_FTP = File.separator + INTERNAL_SDCARD_DIR + File.separator + "config" + File.separator + "lct";
	/** 拉线矫正根路径下的test_location 文件夹 */
	public static final String TEST_LOCATION_BG = LCT_FTP + File.separator + "test_location/";

	/**
	 * LCT_FTP starts with a separator and skips /mnt, so this resolves to
	 * /sdcard/nova/viplex_terminal/config/lct/back_up/, while LCT lies under /mnt. Like
	 * TEST_LOCATION_BG and REVISE_COEFFICIENT, it ends in a literal '/', so a file name can be
	 * appended directly.
	 */
	public static final String BACK_UP = LCT_FTP + File.separator + "back_up/";
	/** ftp拉线矫正根路径下的revise文件夹*/
	public static final String REVISE_COEFFICIENT = LCT_FTP + File.separator + "revise/";

	/**
	 * Also ends with '/', unlike most directory constants here.
	 */
	public static final String LOG_ZIP_DIR = HOME_SDCARD_DIR + File.separator + "log_zip/";

	/**
	 * Parents come before their children, for example CONFIG_DIR before REBOOT_DIR and CLOUD_DIR
	 * before CLOUD_TEMP_DIR. The log subfolders, spots folders, lct paths, LOG_ZIP_DIR and
	 * THIRD_MEDIA_DIR are not listed.
	 */
	public static final String[] DIRECTORY_LIST = new String[] { "/mnt", PROGRAM_DIR, MEDIA_DIR, CONFIG_DIR, CACHE_DIR ,
			PLAYLOG_DIR, CLOUD_DIR, CLOUD_TEMP_DIR, CLOUD_PROGRAM_DIR, CLOUD_JOB_DIR , 
			SCREEN_SHOT_DIR, RECV_CARD_FILE_DIR, REBOOT_DIR, CLOUD_PLUGIN_DIR, RUNNINGLOG_DIR, CUSTOM_FONT_DIR,LOGS_DIR };

	
	public static final String JKS_KEY = CONFIG_DIR + File.separator + "key";

	/**
	 * A format pattern with one %s; String.format with "1" gives
	 * /mnt/sdcard/nova/viplex_terminal/cache/wslog-1.txt.
	 */
	public static final String WEB_SOCKET_LOG = CACHE_DIR + File.separator + "wslog-%s.txt";

	/** 第三方媒体文件夹 */
	public static final String THIRD_MEDIA_DIR = MEDIA_DIR + File.separator + "third_media";
}
