package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.bean.ValueBean;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingVideoSourceControllerTest {
    @Test
    public void resolutionIsListedSetAndReadBack() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // More than one mode is needed so a different one can be chosen.
        List<ValueBean<String>> modes = client.request(0x14, 0x05, 4)
                .data(new TypeToken<List<ValueBean<String>>>() {}.getType());
        assertTrue(modes.size() > 1);
        // The last mode offered becomes the resolution to set.
        String other = modes.get(modes.size() - 1).getValue();

        Bundle set = new Bundle();
        set.putString("resolution", other);
        set.putInt("displayMode", 4);
        assertEquals(0, client.request(0x13, 0x04, set).status);
        // Read back for the same display mode 4 that was set.
        ValueBean<String> current = client.request(0x13, 0x05, 4)
                .data(new TypeToken<ValueBean<String>>() {}.getType());
        assertEquals(other, current.getValue());

        // a mode the output doesn't offer leaves the current one
        set.putString("resolution", "garbage");
        // The status of a refused mode is not checked; only that the current one stays.
        client.request(0x13, 0x04, set);
        current = client.request(0x13, 0x05, 4).data(new TypeToken<ValueBean<String>>() {}.getType());
        assertEquals(other, current.getValue());
    }
}
