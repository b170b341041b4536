package nova.android.cloudcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.cloudcomponent.external.bean.ReportConfig;
import nova.android.cloudcomponent.external.bean.ReportPolicy;
import nova.android.cloudcomponent.external.contract.RequestCommand;
import nova.android.commonlibrary.bean.Source;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandInServer;

/**
 * Cloud commands over the WebSocket of the emergency channel, from the program's start, against
 * the stand-in cloud server on loopback: heartbeat and unbind, the file and app modules' commands,
 * task arrays, automatic reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCommandsTest {
    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void commandsTaskArraysAndReportsTravelOverTheWebSocket() throws Exception {
        // Enabled before the server starts, so the offer is in place when the player first reaches
        // it.
        cloud.setOfferWebSocket(true);
        cloud.start();
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        ProgramHost.start(false);

        // the player opens the WebSocket the server offers and authenticates on it
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/monitorAuth"), 30_000));
        ICloudControlHandler handler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // heartbeat (71) reaches the emergency controller and is answered with status 0
        long beat = cloud.sendCommand(71, "{\"isJobRefresh\":false}");
        assertEquals(0, replyBody(ProgramHost.await(() -> cloud.takeReply(beat), 20_000)).get("status").getAsInt());

        // md5 of a file (17104898): the file module answers with the md5 of the file's content
        File file = Files.createTempFile("cloud", ".txt").toFile();
        byte[] content = "file content".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        // BigInteger(1, …) reads the digest as positive and %032x keeps leading zeros, so the text
        // is always 32 hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        long sum = cloud.sendCommand(17104898, "{\"url\":\"" + file.getAbsolutePath() + "\"}");
        JsonObject md5Answer = replyBody(ProgramHost.await(() -> cloud.takeReply(sum), 20_000));
        // The file is deleted only after the reply arrived, so the player had it to read.
        file.delete();
        assertEquals(0, md5Answer.get("status").getAsInt());
        // Lower-cased because the player's hex may come in either case.
        assertEquals(md5, md5Answer.getAsJsonObject("data").get("md5").getAsString().toLowerCase());

        // all apps (17104900): the app module lists the installed packages
        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        // Robolectric's package manager gets a known package so the list can be checked for its
        // name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
        long apps = cloud.sendCommand(17104900, null);
        JsonObject appsAnswer = replyBody(ProgramHost.await(() -> cloud.takeReply(apps), 20_000));
        assertEquals(0, appsAnswer.get("status").getAsInt());
        assertTrue(appsAnswer.toString(), appsAnswer.get("data").toString().contains("\"packageName\":\"com.example.player\""));

        // a task array: each task goes to the receiver of its "TYPE-action", the array is answered
        // with each task's status (an unknown task fails with 12), after a receipt report (action 39)
        handler.inject((context, body) -> handler.response(context, (short) 0, "{\"done\":true}"),
                new RequestCommand(-1, "UPDATE", (byte) 8));
        long tasks = cloud.sendTaskArray("{\"source\":{\"type\":1,\"platform\":4},\"taskArray\":["
                + "{\"type\":\"UPDATE\",\"action\":8,\"orderId\":7,\"data\":{}},"
                + "{\"type\":\"NOPE\",\"action\":1,\"orderId\":8,\"data\":{}}]}");
        JsonObject answer = replyBody(ProgramHost.await(() -> cloud.takeReply(tasks), 30_000));
        // The array's status is 1 though the second task failed; each task's outcome is in
        // taskArray.
        assertEquals(1, answer.get("status").getAsInt());
        JsonArray taskArray = answer.getAsJsonObject("data").getAsJsonArray("taskArray");
        assertEquals(1, taskArray.get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(taskArray.get(0).getAsJsonObject().getAsJsonObject("data").get("done").getAsBoolean());
        // The unknown NOPE task gets status 2 with errorCode 12.
        assertEquals(2, taskArray.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(12, taskArray.get(1).getAsJsonObject().get("errorCode").getAsInt());
        // No wait here: the receipt is posted before the array's answer, so it is already
        // recorded.
        String receipt = cloud.takeRequest("command:153");
        assertNotNull(receipt);
        assertEquals(39, JsonParser.parseString(receipt).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("taskArray").get(0).getAsJsonObject().get("action").getAsInt());

        // a periodic report policy: the reporter asks the command's receiver and posts its answer
        int command = 0x01050063;
        handler.inject((context, body) -> handler.response(context, (short) 0, "{\"level\":3}"),
                new RequestCommand(command, "", (byte) 0));
        NRouter.getInstance().navigation(ReportConfigApi.class).configReportPolicy(new ReportConfig(true, new Source(1, 4),
                Collections.singletonList(new ReportPolicy(true, command, ReportConfig.reportByPeriod, 5000L,
                        Collections.singletonList(2), null, 0L))));
        String report = ProgramHost.await(() -> cloud.takeRequest("command:" + command), 30_000);
        // The report body is the injected receiver's answer as it was given: level 3.
        assertEquals(3, JsonParser.parseString(report).getAsJsonObject().get("level").getAsInt());

        // unbind (458823) is answered, then the binding is dropped
        long unbind = cloud.sendCommand(458823, null);
        assertEquals(0, replyBody(ProgramHost.await(() -> cloud.takeReply(unbind), 20_000)).get("status").getAsInt());
        // await stops only on non-null, so empty bind info maps to true and anything else to null
        // to keep polling.
        assertTrue(ProgramHost.await(() -> sp.getString("vnnoxBindInfo", "").isEmpty() ? true : null, 20_000));
    }

    /** The body of a player's answer frame: {status, terminal_identifier, data}. */
    private static JsonObject replyBody(String frame) {
        // A null frame means the wait ran out without a reply.
        assertNotNull(frame);
        // The answer sits under content.body of the frame.
        return JsonParser.parseString(frame).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("body");
    }
}
