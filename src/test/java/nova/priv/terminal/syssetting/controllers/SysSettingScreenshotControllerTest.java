package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SysSettingScreenshotControllerTest {
    @Test
    public void theScreenIsCutToTheRequestedSizeRotatedAndSaved() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        File shot = new File(WorkingDirectory.SCREEN_SHOT_DIR, "test-shot.png");
        try {
            // Rotation 1 is a quarter turn: the 960x540 cut is saved 540 wide and 960 high.
            MessengerClient.Reply reply = client.request(0x02, 0x05, screenshot(960, 540, 1, "test-shot.png"));
            assertEquals(0, reply.status);
            // The reply carries the full path of the saved file inside SCREEN_SHOT_DIR.
            assertEquals(shot.getPath(), reply.data(String.class));
            Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
            assertEquals(540, saved.getWidth());
            assertEquals(960, saved.getHeight());
            // a name that leaves the screenshot directory is refused
            assertEquals("", client.request(0x02, 0x05, screenshot(960, 540, 0, "../escape.png")).data(String.class));
        } finally {
            // Deleted in finally so a failed assertion leaves no file for the next run.
            shot.delete();
        }
    }

    private static Bundle screenshot(int width, int height, int rotation, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("rotation", rotation);
        bundle.putString("pic_type", "PNG");
        bundle.putString("fileName", fileName);
        return bundle;
    }
}
