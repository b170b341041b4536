/*
 * Wraps an Apache FtpServer instance as a session that can be started and stopped. start builds
 * the server from the constructor values: an optional user with write access rooted at the given
 * path, and one listener named default with optional port, bind address and explicit SSL. It then
 * starts the server and marks it open. isWorking, start and stop all hold this object's lock, so a
 * start cannot interleave with a stop.
 */
package nova.android.netcomponent.internal.server

import java.io.File

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.internal.contract.ISession

import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.FtpException
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.ssl.SslConfigurationFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission

/**
 * Ftp 服务器
 * ftp默认的端口号是21;
 * ftps默认的端口号也是21;
 */
internal class FtpServer(
    private val ipAddress: String?,
    private val port: Int,
    private val path: String?,
    private val username: String?,
    private val password: String?,
    private val sslKeyStoreFile: File?,
    private val sslPassword: String?
) : ISession {

    private val logger = LoggerManager.getRunningLogger("FtpServer")
    private var ftpServer: org.apache.ftpserver.FtpServer? = null
    /**
     * Set only after the server starts without throwing; isWorking also requires the server to be
     * neither stopped nor suspended.
     */
    private var isOpen = false

    /**
     * 启动ftp服务
     */
    @Synchronized
    override fun start() {
        // 已经开启，就不进行操作了
        if (isWorking()) {
            logger.info("ftp $port is already started")
            return
        }

        // ftp
        val ftpServerFactory = FtpServerFactory()

        // 存储权限以及用户
        if ((username?.length ?: 0) > 0) {
            // Only a non-empty username adds a user; a failed save is logged and start continues
            // without that user.
            try {
                val userManager = ftpServerFactory.userManager
                val baseUser = BaseUser().apply {
                    name = username
                    setEnabled(true)
                    this.password = this@FtpServer.password
                    homeDirectory = path // (必须)资源文件夹位置,留空表示跟目录
                    authorities = listOf(WritePermission())
                }
                userManager.save(baseUser)
            } catch (e: FtpException) {
                e.printStackTrace()
                logger.info("ftp $port add user failed", e)
            }
        }

        // 监听器
        val listenerFactory = ListenerFactory()
        // 端口
        if (this.port > 0) {
            // A port of 0 or below leaves the listener factory's own default port in place.
            listenerFactory.port = this.port // (必须)连接监听端口
        }
        // 地址
        if (!this.ipAddress.isNullOrEmpty()) {
            // A null or empty address leaves the listener's default binding unchanged.
            listenerFactory.serverAddress = this.ipAddress
        }
        // ssl加密秘钥文件
        if (sslKeyStoreFile != null && sslKeyStoreFile.exists()) {
            // SSL is configured only when the keystore file exists on disk; otherwise the listener
            // serves plain FTP.
            val sslConfigFactory = SslConfigurationFactory()
            sslConfigFactory.keystoreFile = sslKeyStoreFile
            sslConfigFactory.keystorePassword = sslPassword
            listenerFactory.sslConfiguration = sslConfigFactory.createSslConfiguration()
            listenerFactory.isImplicitSsl = false // 如果为true，表示要求强制使用ftps协议(ftp协议就不可用)
        } else {
            logger.info("ftp didn't use ssl, keystore = ${sslKeyStoreFile?.absolutePath}")
        }
        // 给ftp服务器设置监听器
        ftpServerFactory.addListener("default", listenerFactory.createListener())

        // 开启服务
        ftpServer = ftpServerFactory.createServer()
        // If start throws, isOpen stays false and the created server stays referenced until stop
        // clears it.
        ftpServer?.start()
        isOpen = true
    }

    /**
     * 是否工作中
     */
    @Synchronized
    override fun isWorking(): Boolean {
        return isOpen && ftpServer?.isStopped == false && ftpServer?.isSuspended == false
    }

    /**
     * 关闭ftp服务
     */
    @Synchronized
    override fun stop() {
        ftpServer?.stop()
        // Clearing the reference lets the next start build a new server from scratch.
        ftpServer = null
        isOpen = false
    }

}
