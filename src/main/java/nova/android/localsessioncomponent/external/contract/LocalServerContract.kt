/*
 * Constants shared by the local servers: the FTP, TCP and UDP port numbers, the FTP user names,
 * and the FTP password key that ILocalServerApi.startFtpServer uses as its default password. The
 * TCP group has two plain ports and two encrypted ones.
 */
package nova.android.localsessioncomponent.external.contract

object LocalServerContract {

    /** FTP */
    const val    FTP_SERVER_PORT             = 16602                     //FTP服务端口号
    const val    FTP_DEFAULT_USER_NAME       = "admin"
    const val    FTP_SUPER_USER_NAME         = "supervisor"
    const val    FTP_PASSWORD_KEY            = "<FTP_PASSWORD_KEY>"      //FTP服务登录密码
    const val    FTP_SYS_SETTING_SERVER_PORT = 16604         //FTP服务端口号

    /** TCP */
    const val    TCP_SERVER_PORT             = 16603                     //通信服务端口号
    const val    TCP_SYS_SETTING_SERVER_PORT = 16605         //通信服务端口号
    const val    TCP_TLS_SCREEN_PORT         = 16606                     //通信服务端口号，加密
    const val    TCP_TLS_SYS_SETTING_PORT    = 16607                     //通信服务端口号，加密

    /** UDP */
    const val    UDP_SYSTEM_LISTEN_PORT      = 15999                     //搜索设备UDP发送端口号
    const val    UDP_HAND_LISTEN_PORT        = 16600                     //收到设备连接
    const val    UDP_TERMINAL_LISTEN_PORT    = 16601                     //收到设备断开

}
