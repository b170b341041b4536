package nova.android.playlistcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.ResponseResult;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo;
import nova.android.toolscomponent.JsonUtil;

/**
 * The central control's global spots program update is answered through its listener once the
 * playlist service has it.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpotsVnnoxControllerTest {

    @Test
    public void aProgramListUpdateIsAnswered() {
        GlobalSpotsVnnoxController controller = new GlobalSpotsVnnoxController();
        controller.globalSpotsApi = (IGlobalSpotsServiceApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGlobalSpotsServiceApi.class}, (proxy, method, args) -> null);
        AtomicReference<ResponseResult> answer = new AtomicReference<>();

        controller.updateGlobalSpotProgram(JsonUtil.fromJson("{\"spotsType\":\"VIDEO\"}", GlobalSpotsPlanlistDownInfo.class), answer::set);

        assertNotNull(answer.get());
        assertEquals(0, answer.get().statusCode);
    }
}
