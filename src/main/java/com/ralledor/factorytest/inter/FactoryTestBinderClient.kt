/*
 * Binds to a remote factory test service and forwards IFactoryTest calls to its proxy once
 * connected. start() posts a connect message to a handler on a dedicated HandlerThread. connect()
 * then starts and binds the service using the context from FactoryTestManager.param, and on
 * failure it retries every 2000 ms. The ServiceConnection callbacks set factoryTestServer and
 * isConnected, relay the event to the caller's own ServiceConnection on the thread pool, register
 * a callback after connecting, and schedule a rebind after a disconnect. Until a connection
 * exists, the forwarding methods return null or do nothing, and without a context in param every
 * attempt logs and retries.
 */
package com.ralledor.factorytest.inter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.basecomponent.thread.AbstractNamedRunnable
import nova.system.sdk.inter.core.basecomponent.thread.CoreThreadPoolExecutor

/**
 * factory test client
 */
class FactoryTestBinderClient : IFactoryTest {

    /**
     * factory test server instance
     */
    private var factoryTestServer: IFactoryTest? = null

    /**
     * connect status
     */
    private var isConnected: Boolean = false

    /**
     * logger interface
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("FactoryTestBinderClient")

    /**
     * service connect call back
     */
    private val factoryTestConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logger.info("onServiceDisconnected: name = $name")
            // Clearing the proxy makes the next connect() take the binding path again instead of
            // returning true early.
            isConnected = false
            factoryTestServer = null

            // Runs the caller's ServiceConnection on the pool rather than on the thread delivering
            // this callback; if param or its connection is null, the relay does nothing.
            CoreThreadPoolExecutor.getInstance()
                    .executeWithName(object : AbstractNamedRunnable("service_connect") {
                        override fun execute() {
                            FactoryTestManager.param?.getConnection()?.onServiceDisconnected(name)
                        }
                    })
            // Schedules a reconnect 2000 ms later on the handler thread; the message loop then
            // repeats until connect() reports success.
            connectHandler.sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            logger.info("onServiceConnected: name = $name")

            isConnected = true
            // AIDL asInterface wraps the binder as an IFactoryTest proxy, so the forwarding
            // methods below start reaching the server.
            factoryTestServer = IFactoryTest.Stub.asInterface(service)
            CoreThreadPoolExecutor.getInstance()
                    .executeWithName(object : AbstractNamedRunnable("service_connect") {
                        override fun execute() {
                            FactoryTestManager.param?.getConnection()?.onServiceConnected(name, service)
                        }
                    })
            // Goes through this client's own registerCallback, which works here because
            // factoryTestServer was just assigned; a new callback object is registered on every
            // connection.
            registerCallback(FactoryTestCallbackImpl())

        }

    }

    /**
     * start binder service handler
     */
    private val handlerThread = HandlerThread("binder_service").apply { start() }

    private val connectHandler by lazy {
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_CONNECT -> {
                        // A false result reschedules the attempt, so failures caused by a missing
                        // context or an exception keep retrying every 2000 ms.
                        if (!connect()) {
                            sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
                        } else {
                            logger.debug("connect execute success")
                        }
                    }

                    else -> logger.debug("not support msg ${msg.what}")
                }
            }

        }
    }

    /**
     * Returns true once the message is posted; the real outcome arrives later through
     * factoryTestConnection.
     */
    fun start(): Boolean {
        connectHandler.sendEmptyMessage(MSG_CONNECT)
        return true
    }

    /**
     * connect server
     */
    private fun connect(): Boolean {
        try {
            // With an existing proxy, no rebind happens and the attempt counts as a success.
            if (factoryTestServer == null) {
                Intent(SERVICE_ACTION).apply {
                    setPackage(SERVICE_PACKAGE)
                    // The return inside run exits connect() with bindService's result; a null
                    // param or context skips the block and falls through to the log and false.
                    FactoryTestManager.param?.getContext()?.run {
                        this.startService(this@apply)
                        return this.bindService(this@apply, factoryTestConnection, Context.BIND_AUTO_CREATE)
                    }
                }
                logger.info("connect: context is null, please set it in ParamBuilder")
            } else {
                logger.info("connect: connect is already exist")
                return true
            }
        } catch (e: Exception) {
            // Any exception from startService or bindService is logged and counts as a failed
            // attempt, which the handler retries.
            logger.error("connect: exception = ", e)
        }

        return false
    }

    /**
     * Null until the service is connected.
     */
    override fun asBinder(): IBinder? {
        return factoryTestServer?.asBinder()
    }

    override fun registerCallback(callback: IFactoryTestCallback?) {
        factoryTestServer?.registerCallback(callback)
    }

    @Throws(RemoteException::class)
    override fun threeGenerationRequest(request: ByteArray?): ByteArray? {
        return factoryTestServer?.threeGenerationRequest(request)
    }

    companion object {
        const val SERVICE_ACTION = "com.ralledor.factorytest.SERVICE"

        const val SERVICE_PACKAGE = "com.ralledor.factorytest"

        private const val RE_CONNECT_TIME = 2000L

        private const val MSG_CONNECT = 0
    }
}
