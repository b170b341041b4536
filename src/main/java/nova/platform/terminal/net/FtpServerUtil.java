/*
 * Creates and starts an embedded Apache FtpServer with one user whose home is the given directory
 * and who has write permission. It adds one listener named "default" that uses explicit TLS from
 * the keystore at TlsKeyUtils.getFtpKeyPath(). The server object is returned even when saving the
 * user or starting the server fails; those errors are only logged.
 */
package nova.platform.terminal.net;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.util.TlsKeyUtils;
import nova.publ.trace.Logger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpServerUtil {
    protected static final String TAG = FtpServerUtil.class.getSimpleName();

    /**
     * A port of 0 or less keeps the listener's default port, and a null hostAddress keeps its
     * default bind address.
     */
    public static FtpServer startFtpServer(String username, String password, String workingDirectory, String hostAddress, int port) {
        FtpServerFactory serverFactory = new FtpServerFactory();
        UserManager userManager = serverFactory.getUserManager();
        BaseUser user = new BaseUser();
        user.setName(username);
        user.setEnabled(true);
        user.setPassword(password);
        user.setHomeDirectory(workingDirectory);
        //设置用户权限, user name has write and read authority
        List<Authority> auths = new ArrayList<Authority>();
        Authority auth = new WritePermission();
        auths.add(auth);
        user.setAuthorities(auths);

        try {
            // If the user cannot be saved, the error is logged and the server is still built, so
            // no login would match.
            userManager.save(user);
        } catch (FtpException e) {
            Logger.e(TAG, "userManager save:" + e);
            e.printStackTrace();
        }

        ListenerFactory factory = new ListenerFactory();
        if (port > 0) {
            factory.setPort(port);
        }
        if (hostAddress != null) {
            factory.setServerAddress(hostAddress);
        }

        //ssl
        File keyFile = new File(TlsKeyUtils.getFtpKeyPath());
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keyFile);
        ssl.setKeystorePassword("KEYSTORE_PASSWORD");
        SslConfiguration sslConfiguration = ssl.createSslConfiguration();
        factory.setSslConfiguration(sslConfiguration);
        // Implicit SSL is off, so clients connect in plain text and upgrade the control connection
        // with AUTH TLS.
        factory.setImplicitSsl(false);

        serverFactory.addListener("default", factory.createListener());

        //Start server
        FtpServer ftpServer = serverFactory.createServer();
        // Callers get the FtpServer whether or not start succeeded.
        try {
            ftpServer.start();
        } catch (FtpException e) {
            Logger.e(TAG, "starFtpServer exception:" + e);
        }

        return ftpServer;
    }

    /**
     * Binds to the default address by passing a null host.
     */
    public static FtpServer startFtpServer(String username, String password, String workingDirectory, int port) {
        return startFtpServer(username, password, workingDirectory, null, port);
    }
}
