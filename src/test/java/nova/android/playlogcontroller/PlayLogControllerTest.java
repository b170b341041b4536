package nova.android.playlogcontroller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.ResponseResult;
import nova.android.service.playlogservice.external.bean.PlayLogDataSdkBean;
import nova.android.toolscomponent.JsonUtil;

/**
 * The play-log upload as the local and cloud upload commands call it, with the body parsed as the
 * upload range.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLogControllerTest {

    @Test
    public void anUploadWithAnEmptyBodyIsAnsweredAsInvalidJson() {
        ResponseResult result = new PlayLogController().uploadPlayLogToSdk(JsonUtil.fromJson("", PlayLogDataSdkBean.class), "channel");

        assertEquals(ResponseResult.invalidJson().statusCode, result.statusCode);
    }
}
