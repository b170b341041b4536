package nova.android.syncplaycontroller;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.commonlibrary.bean.OrderIdBean;
import nova.android.commonlibrary.bean.Source;
import nova.android.moduleapi.ResponseResult;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.toolscomponent.JsonUtil;

/**
 * The sync-play switch as the local and cloud set commands call it, with the body parsed both as
 * the switch and as the order id.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPlayControllerTest {

    @Test
    public void aSetWithAnEmptyBodyIsAnsweredAsInvalidParameters() {
        String body = "";
        ResponseResult result = new SyncPlayController().setSyncPlay(JsonUtil.fromJson(body, BooleanBean.class),
                new Source(Source.TYPE_NOVA, Source.PLATFORM_PHONE), JsonUtil.fromJson(body, OrderIdBean.class));

        assertEquals(ResponseResult.invalidParams().statusCode, result.statusCode);
    }

    @Test
    public void aSetThatThePlayerFailsIsAnsweredAsAnError() {
        SyncPlayManger.report = (CloudReportApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CloudReportApi.class}, (proxy, method, args) -> null);
        SyncPlayManger.playerApi = (IPlayerApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlayerApi.class}, (proxy, method, args) -> {
                    throw new IllegalStateException("player not bound");
                });
        String body = "{\"enable\":true}";
        ResponseResult result = new SyncPlayController().setSyncPlay(JsonUtil.fromJson(body, BooleanBean.class),
                new Source(Source.TYPE_NOVA, Source.PLATFORM_PHONE), JsonUtil.fromJson(body, OrderIdBean.class));

        assertEquals(ResponseResult.error().statusCode, result.statusCode);
    }
}
