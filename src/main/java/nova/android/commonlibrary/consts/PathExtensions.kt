package nova.android.commonlibrary.consts

import java.io.File

/**
 * @Description 移除 /mnt/ 前缀：/mnt/udisk/hello => udisk/hello
 */
fun String.getPathWithoutMnt(): String {
    return getPathWithoutMntEx(this)
}

/**
 * @Description 不以 /mnt 开头时补上 /mnt/ 前缀
 */
fun String.getPathAppendMnt(): String {
    return getPathAppendMntEx(this)
}

/**
 * @Description 外部usb转换
 */
fun String.getPathForUdisk(): String {
    return getPathForUDiskEx(this)
}


internal fun getPathWithoutMntEx(path: String): String {
    // Only the leading "/mnt/" is removed; "/mnt" alone or "/mntx/a" is returned unchanged.
    return if (path.startsWith("/mnt" + File.separator)) {
        path.replaceFirst("/mnt" + File.separator, "")
    } else path
}

/**
 * @Description 不以 /mnt 开头时补上 /mnt/ 前缀
 * @param path
 */
internal fun getPathAppendMntEx(path: String): String {
    // The check has no trailing separator, so "/mntx/a" is left unchanged; "udisk/a" becomes
    // "/mnt/udisk/a".
    return if (!path.startsWith("/mnt")) {
        "/mnt" + File.separator + path
    } else path
}



internal fun getPathForUDiskEx(path: String): String {
    return if (path.startsWith("/storage")) {
        // "/storage/usb0" becomes "media_rw/usb0", with no leading slash.
        path.replaceFirst("/storage", "media_rw")
    } else path
}
