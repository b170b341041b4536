package nova.android.vnnoxcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.ResponseResult;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * Setting the cloud abilities (local and cloud CLOUD_CONFIG_ABILITY) saves them through the VNNOX
 * service and answers the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AbilityControllerTest {

    @Test
    public void settingTheAbilitiesIsAnswered() {
        ProgramHost.start(false);
        new NovaAbilityControllerAutowired().map();
        AtomicReference<ResponseResult> answer = new AtomicReference<>();

        new AbilityController().setAbility("[\"SCREENSHOT\"]", answer::set);

        assertNotNull(answer.get());
        assertEquals(0, answer.get().statusCode);
    }
}
