package nova.android.netcomponent.external.api

import java.io.File
import java.net.DatagramPacket

import nova.android.moduleapi.IProvider
import nova.android.netcomponent.external.contract.Acceptor
import nova.android.netcomponent.external.contract.UdpReceiver

/**
 * 终端服务器接口
 */
interface IServerApi: IProvider {

    /**
     * 启动TCP服务
     * @param ipAddress 绑定的网卡
     * @param port 服务的端口
     * @param sslKeyStoreFile ssl证书，[sslPassword]和证书同时存在或同时不存在
     * @param sslPassword ssl证书密码
     * @param acceptor Socket接收者
     */
    fun startTcpServer(ipAddress: String?, port: Int, sslKeyStoreFile: File?, sslPassword: String?, acceptor: Acceptor?)

    /**
     * 关闭TCP服务
     * @param port 服务占用的端口
     */
    fun stopTcpServer(port: Int)

    /**
     * 启动UDP服务
     * @param ipAddress 绑定的网卡
     * @param port 服务的端口
     * @param receiveBufferSize UDP接收缓存
     * @param receiver UDP接收者
     */
    fun startUdpServer(ipAddress: String?, port: Int, receiveBufferSize: Int, receiver: UdpReceiver?)

    /**
     * 关闭UDP服务
     * @param port 服务占用的端口
     */
    fun stopUdpServer(port: Int)

    /**
     * The port selects which UDP server sends the packet. The destination comes from the
     * DatagramPacket itself, so the packet's address and port must be set.
     */
    fun sendUdpPacket(packet: DatagramPacket, port: Int)

    /**
     * 启动FTP服务
     * @param ipAddress 绑定的网卡
     * @param port 服务的端口
     * @param path FTP服务的路劲根目录
     * @param username 登录账户
     * @param password 登录密码
     * @param sslKeyStoreFile ssl证书，[sslPassword]和证书同时存在或同时不存在
     * @param sslPassword ssl证书密码
     */
    fun startFtp(ipAddress: String?, port: Int, path: String?, username: String?, password: String?, sslKeyStoreFile: File?, sslPassword: String?)

    /**
     * 关闭FTP服务
     * @param port 服务占用的端口
     */
    fun stopFtpServer(port: Int)
}
