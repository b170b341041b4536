package nova.android.netcomponent.internal.contract

import java.io.File
import java.net.Socket
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Layers TLS over a connected socket. The server side presents the key of the keystore file (a
 * PKCS12 store, which both Android and the JVM read); the client side accepts any server
 * certificate. The handshake runs on the first read or write.
 */
object SslManager {

    private const val PROTOCOL = "TLS"
    private const val KEY_STORE_TYPE = "PKCS12"

    fun createSslSocket(socket: Socket, clientMode: Boolean, keyStoreFile: File?, password: String?): Socket {
        // Without both a keystore file and a password there are no key managers, so the socket
        // cannot act as the server side of a handshake.
        val keyManagers = if (keyStoreFile != null && password != null) {
            val keyStore = KeyStore.getInstance(KEY_STORE_TYPE)
            // The same password opens the store and unlocks its key.
            keyStoreFile.inputStream().use { keyStore.load(it, password.toCharArray()) }
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password.toCharArray()) }.keyManagers
        } else {
            null
        }
        val context = SSLContext.getInstance(PROTOCOL)
        context.init(keyManagers, arrayOf<TrustManager>(TrustAll), null)
        // With autoClose true, closing the TLS socket also closes socket. Host and port are those
        // of the connected peer.
        val sslSocket = context.socketFactory.createSocket(
            socket, socket.inetAddress.hostAddress, socket.port, true) as SSLSocket
        // This must be set before the first read or write, because the handshake runs then.
        sslSocket.useClientMode = clientMode
        return sslSocket
    }

    private object TrustAll : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
