package nova.android.sysadvancecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.localsessioncomponent.LocalClient;
import nova.android.messengercomponent.ProcessMessage;
import nova.priv.terminal.syssetting.MainService;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * App management (what 4), service management (what 99) and the OTG mode (what 22) from the local
 * server, down to the SysSetting module and, for services, the screen app.
 */
@RunWith(RobolectricTestRunner.class)
public class SysAdvanceModuleTest {
    private static final String PLAYER = "com.example.player";
    private static final String PLAY_SERVICE = "nova.priv.terminal.player.PlayService";

    @Test
    public void appsServicesAndOtgAreManagedFromTheLocalServer() throws Exception {
        MainService service = ProgramHost.start(false).get();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = ProgramHost.installLauncherApp(PLAYER);
        // Granted so that request 4 can uninstall the player; the check below expects its package
        // info to be gone.
        shadowOf(app).grantPermissions(Manifest.permission.DELETE_PACKAGES);
        // The screen app registers before any request, so the service requests below have a
        // receiver.
        List<String> screenRequests = screenApp(new Messenger(service.onBind(new Intent(ProgramHost.ACTION))));

        try (LocalClient client = LocalClient.loggedIn(16605)) {
            // The third argument is the what from the class comment: 4 for apps, 99 for services,
            // 22 for OTG.
            assertTrue(client.request(1, 5, 4, null).body.contains("\"packageName\":\"" + PLAYER + "\""));
            String running = client.request(6, 5, 4, null).body;
            assertTrue(running, running.contains(app.getPackageName()));
            // The player is installed but not started yet, so it is not among the running apps.
            assertFalse(running, running.contains(PLAYER));

            // Request 9 starts the launcher activity that was registered at install.
            assertEquals(0, client.request(9, 4, 4, pkg(PLAYER)).status);
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
            assertEquals(0, client.request(5, 4, 4, pkg(PLAYER)).status);
            // An empty package name is answered with status 3.
            assertEquals(3, client.request(9, 4, 4, pkg("")).status);
            assertEquals(0, client.request(4, 4, 4, pkg(PLAYER)).status);
            assertEquals(null, shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PLAYER));
            LocalClient.Response apps = client.request(1, 5, 4, null);
            // After the uninstall the list still answers with status 0 and still contains the host
            // app.
            assertTrue(apps.toString(), apps.status == 0 && apps.body.contains("\"packageName\":\"" + app.getPackageName() + "\""));

            // the play service is reported stopped; start and stop go to the screen app
            assertTrue(client.request(1, 5, 99, null).body.contains("{\"serviceName\":\"" + PLAY_SERVICE + "\",\"state\":0}"));
            assertEquals(0, client.request(2, 4, 99, service(PLAY_SERVICE)).status);
            assertEquals(0, client.request(3, 4, 99, service(PLAY_SERVICE)).status);
            // The screen app saw exactly two requests, in send order: start as 2e09 and stop as
            // 2e0b.
            assertEquals(List.of("2e09:" + PLAY_SERVICE, "2e0b:" + PLAY_SERVICE), screenRequests);

            // OTG: the board's mode node, which this host lacks, gives nothing to read; the SysSetting
            // module refuses an unknown mode, which the controller answers as an error
            assertEquals(2, client.request(6, 5, 22, null).status);
            // An unknown mode, 3, is answered with status 1, not 2 like the failed read.
            assertEquals(1, client.request(6, 4, 22, "{\"value\":3.0}").status);
        }
    }

    private static String pkg(String name) {
        return "{\"packageName\":\"" + name + "\"}";
    }

    private static String service(String name) {
        return "{\"serviceName\":\"" + name + "\",\"state\":0}";
    }

    /**
     * The screen app's part: it registers its messenger with MainService, which then sends it the
     * service requests; each is answered with status 0 and kept as "command:name".
     */
    private static List<String> screenApp(Messenger mainService) throws RemoteException {
        List<String> requests = new CopyOnWriteArrayList<>();
        HandlerThread thread = new HandlerThread("screen-app");
        thread.start();
        Handler handler = new Handler(thread.getLooper(), msg -> {
            ProcessMessage request = new ProcessMessage(msg);
            if (request.isRequest()) {
                // The unsigned shift keeps the command's upper 16 bits without sign extension,
                // giving the four hex digits checked above.
                requests.add(String.format("%04x:%s", request.command() >>> 16, request.<String>getData(String.class)));
                Message reply = Message.obtain();
                // The reply copies the request's fields so that MainService can match it; only
                // arg2 and the status are changed.
                reply.copyFrom(msg);
                reply.arg2 = 2;
                reply.getData().putShort("status", (short) 0);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Returning true marks the message as handled by this callback.
            return true;
        });
        // as across processes, the app gets a copy of each message, not the sender's own
        Messenger screen = new Messenger(new IMessenger.Stub() {
            @Override
            public void send(Message msg) {
                handler.sendMessage(Message.obtain(msg));
            }
        });
        // The registration is named "screen", and its replyTo is the messenger MainService later
        // sends requests to.
        Message register = ProcessMessage.Companion.obtainRequestMsg(1, 0, "screen");
        register.replyTo = screen;
        mainService.send(register);
        // The list fills later on the handler thread, which is why it is a CopyOnWriteArrayList.
        return requests;
    }
}
