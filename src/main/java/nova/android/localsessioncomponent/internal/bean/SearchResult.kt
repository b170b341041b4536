/*
 * Mutable data holder for one search result, with every field nullable. It implements Serializable
 * so a whole instance can go through Java serialization.
 */
package nova.android.localsessioncomponent.internal.bean

import java.io.Serializable

/**
 * Defaults are 0 for numbers, false for logined, true for privacy and null for text and lists, but
 * any field may still be set to null.
 */
data class SearchResult(
    var sn: String? = null,
    var productName: String? = null,
    var width: Int? = 0,
    var height: Int? = 0,
    var aliasName: String? = null,
    var ipAddress: String? = null,
    var ftpPort: Int? = 0,
    var tcpPort: Int? = 0,
    var syssetFtpPort: Int? = 0,        // 系统设置的ftp端口号
    var syssetTcpPort: Int? = 0,        // 系统设置的通道端口号
    var key: String? = null,
    var logined: Boolean? = false,
    var encodeType: Byte? = 0,          // 编码方式
    var loginedUsernames: List<String>? = null,
    var platform: String? = null,
    var rotation: Int? = 0,             // 旋转角度
    var privacy: Boolean? = true        // 隐私状态
) : Serializable
